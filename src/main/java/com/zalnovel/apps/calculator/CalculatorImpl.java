package com.zalnovel.apps.calculator;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovel.apps.R;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.WindowConfig;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Pocket calculator: each operator applies to the running result as soon as it is pressed, so
 * "12 + 3 x 4 =" gives 60.
 */
class CalculatorImpl extends AndromiumApi {
    private static final char NO_OPERATOR = 0;
    /**
     * Results show at most 9 significant digits, which fit the display with a sign and an exponent.
     */
    private static final MathContext DISPLAY = new MathContext(9);

    @BindView(R.id.calculator_display)
    TextView display;

    /**
     * Running result; the first operand before any operator has been applied.
     */
    private BigDecimal result;
    /**
     * Operator waiting for the number being typed, NO_OPERATOR at the start and after equals.
     */
    private char operator;
    /**
     * Number being typed; empty when the next digit starts a new one.
     */
    private final StringBuilder entry = new StringBuilder();
    /**
     * Set by a division by zero; only clear leaves this state.
     */
    private boolean error;

    public CalculatorImpl(Context context, Intent launchIntent, int appId) {
        super(context, launchIntent, appId);
    }

    @Override
    public int getAppBodyLayoutXml() {
        return R.layout.app_calculator;
    }

    @Override
    public void initializeAndPopulateBody(View view) {
        ButterKnife.bind(this, view);
        onClearClick();
    }

    @Override
    public WindowConfig getWindowConfiguration() {
        // Requests a 480 x 640 window.
        return new WindowConfig(480, 640, false);
    }

    /**
     * Digits and the decimal point append their label to the number being typed.
     */
    @OnClick({R.id.calculator_digit_0, R.id.calculator_digit_1, R.id.calculator_digit_2, R.id.calculator_digit_3,
            R.id.calculator_digit_4, R.id.calculator_digit_5, R.id.calculator_digit_6, R.id.calculator_digit_7,
            R.id.calculator_digit_8, R.id.calculator_digit_9, R.id.calculator_point})
    public void onDigitClick(Button key) {
        String digit = key.getText().toString();
        if (error || (digit.equals(".") && entry.indexOf(".") >= 0)) {
            return;
        }
        if (entry.toString().equals("0") && !digit.equals(".")) {
            entry.setLength(0);
        } else if (entry.length() == 0 && digit.equals(".")) {
            entry.append('0');
        }
        entry.append(digit);
        display.setText(entry);
    }

    @OnClick(R.id.calculator_plus) public void onPlusClick() {
        applyOperator('+');
    }

    @OnClick(R.id.calculator_minus) public void onMinusClick() {
        applyOperator('-');
    }

    @OnClick(R.id.calculator_times) public void onTimesClick() {
        applyOperator('x');
    }

    @OnClick(R.id.calculator_divide) public void onDivideClick() {
        applyOperator('/');
    }

    @OnClick(R.id.calculator_equals) public void onEqualsClick() {
        applyOperator(NO_OPERATOR);
    }

    @OnClick(R.id.calculator_clear) public void onClearClick() {
        result = BigDecimal.ZERO;
        operator = NO_OPERATOR;
        entry.setLength(0);
        error = false;
        display.setText("0");
    }

    /**
     * Applies the waiting operator to the typed number, then waits with the new one. Without a
     * typed number the new operator only replaces the waiting one.
     */
    private void applyOperator(char next) {
        if (error) {
            return;
        }
        if (entry.length() > 0) {
            try {
                result = calculate(result, operator, new BigDecimal(entry.toString()));
                display.setText(format(result));
            } catch (ArithmeticException e) {
                error = true;
                display.setText(R.string.calculator_error);
            }
            entry.setLength(0);
        }
        operator = next;
    }

    /**
     * Plain digits from 0.001 up to the numbers whose whole part fits the display's digits, and an
     * exponent beyond: 1/3 gives 0.333333333, 10^12 gives 1E12 and 1/10^6 gives 1E-6.
     */
    static String format(BigDecimal value) {
        BigDecimal shown = value.round(DISPLAY).stripTrailingZeros();
        int exponent = shown.precision() - shown.scale() - 1;
        if (exponent >= -3 && exponent < DISPLAY.getPrecision()) {
            return shown.toPlainString();
        }
        return shown.movePointLeft(exponent).toPlainString() + "E" + exponent;
    }

    /**
     * @throws ArithmeticException on a division by zero
     */
    static BigDecimal calculate(BigDecimal left, char operator, BigDecimal right) {
        switch (operator) {
            case '+':
                return left.add(right, MathContext.DECIMAL64);
            case '-':
                return left.subtract(right, MathContext.DECIMAL64);
            case 'x':
                return left.multiply(right, MathContext.DECIMAL64);
            case '/':
                return left.divide(right, MathContext.DECIMAL64);
            default:
                return right;
        }
    }
}
