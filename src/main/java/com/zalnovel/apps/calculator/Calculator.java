/*
 * Entry point of the calculator app: each request for an app instance builds a fresh
 * CalculatorImpl.
 */
package com.zalnovel.apps.calculator;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;

/**
 * Simple basic calculator
 */
public class Calculator extends AndromiumAppFrameworkStub {

    @Override
    public AndromiumApi getAndromiumAppInstance(int appId) {
        // Passes this stub, its inherited launchIntent and the requested appId.
        return new CalculatorImpl(this, launchIntent, appId);
    }
}
