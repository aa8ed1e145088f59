// Stands in for io.github.mthli.knife.KnifeText (knife's rich-text EditText): only the members the text editor calls.
package io.github.mthli.knife;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * An EditText that watches its own text: every change is kept in an undo history, and bold,
 * italic, underline, strikethrough, bullet, quote and links are spans that fromHtml and toHtml
 * carry through android.text.Html.
 */
public class KnifeText extends EditText implements TextWatcher {

    public static final int FORMAT_BOLD = 1;
    public static final int FORMAT_ITALIC = 2;
    public static final int FORMAT_UNDERLINED = 3;
    public static final int FORMAT_STRIKETHROUGH = 4;
    public static final int FORMAT_BULLET = 5;
    public static final int FORMAT_QUOTE = 6;

    // One recorded change: at start, before was replaced by after.
    private static class Edit {
        final int start;
        final CharSequence before;
        CharSequence after;

        Edit(int start, CharSequence before, CharSequence after) {
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }

    private final List<Edit> history = new ArrayList<>();
    // Number of recorded changes in effect: a change adds one, undo takes one back, redo gives it again.
    private int historyCursor = 0;
    // Set while undo, redo or fromHtml change the text, so that change is not recorded.
    private boolean historyWorking = false;
    private CharSequence inputBefore;
    private int inputStart;
    private int inputCount;
    // Strikethrough switched on or off with no selection; it applies to text typed at
    // pendingPosition. Bold, italic and underline for new typing are left to the subclass's toggles.
    private final SparseBooleanArray pending = new SparseBooleanArray();
    private int pendingPosition = -1;

    public KnifeText(Context context) {
        super(context);
        init();
    }

    public KnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KnifeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KnifeText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // Registered here, so it runs before any watcher added later sees the same change.
    private void init() {
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        inputBefore = historyWorking ? null : new SpannableStringBuilder(s, start, start + count);
    }

    // The history moves here, not in afterTextChanged, so listeners' onTextChanged already see it.
    // TextView calls this a second time as its own hook; the change is recorded once.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inputStart = start;
        inputCount = count;
        CharSequence removed = inputBefore;
        inputBefore = null;
        if (removed == null || (before == 0 && count == 0)) {
            return;
        }
        // A new change drops the changes that were undone.
        history.subList(historyCursor, history.size()).clear();
        history.add(new Edit(start, removed, new SpannableStringBuilder(s, start, start + count)));
        historyCursor = history.size();
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (!historyWorking && inputCount > 0 && inputStart == pendingPosition) {
            int end = inputStart + inputCount;
            for (int i = 0; i < pending.size(); i++) {
                if (pending.valueAt(i)) {
                    extendOrSet(text, pending.keyAt(i), inputStart, end);
                }
            }
            pendingPosition = end;
        } else if (inputStart != pendingPosition) {
            pending.clear();
        }
        fitParagraphs(text, BulletSpan.class, false);
        fitParagraphs(text, QuoteSpan.class, false);
    }

    public void undo() {
        if (historyCursor <= 0) {
            return;
        }
        Edit edit = history.get(--historyCursor);
        int end = edit.start + edit.after.length();
        // Taken now, so redo brings back the spans the text had gained since.
        edit.after = new SpannableStringBuilder(getEditableText(), edit.start, end);
        replaceOutsideHistory(edit.start, end, edit.before);
    }

    public void redo() {
        if (historyCursor >= history.size()) {
            return;
        }
        Edit edit = history.get(historyCursor++);
        replaceOutsideHistory(edit.start, edit.start + edit.before.length(), edit.after);
    }

    private void replaceOutsideHistory(int start, int end, CharSequence text) {
        historyWorking = true;
        getEditableText().replace(start, end, text);
        historyWorking = false;
        setSelection(start + text.length());
    }

    public void bold(boolean valid) {
        characterFormat(FORMAT_BOLD, valid);
    }

    public void italic(boolean valid) {
        characterFormat(FORMAT_ITALIC, valid);
    }

    public void underline(boolean valid) {
        characterFormat(FORMAT_UNDERLINED, valid);
    }

    public void strikethrough(boolean valid) {
        characterFormat(FORMAT_STRIKETHROUGH, valid);
    }

    public void bullet(boolean valid) {
        paragraphFormat(BulletSpan.class, valid);
    }

    public void quote(boolean valid) {
        paragraphFormat(QuoteSpan.class, valid);
    }

    /**
     * Whether the selection, or with no selection the character before the caret (or the format
     * last switched there), has the format; bullet and quote look at the selected lines.
     */
    public boolean contains(int format) {
        int start = selectionStart();
        int end = selectionEnd();
        if (start == end && start == pendingPosition && pending.indexOfKey(format) >= 0) {
            return pending.get(format);
        }
        switch (format) {
            case FORMAT_BOLD:
                return containStyle(Typeface.BOLD, start, end);
            case FORMAT_ITALIC:
                return containStyle(Typeface.ITALIC, start, end);
            case FORMAT_UNDERLINED:
                return covers(start, end, UnderlineSpan.class, 0);
            case FORMAT_STRIKETHROUGH:
                return covers(start, end, StrikethroughSpan.class, 0);
            case FORMAT_BULLET:
                return containParagraph(BulletSpan.class, start, end);
            case FORMAT_QUOTE:
                return containParagraph(QuoteSpan.class, start, end);
            default:
                return false;
        }
    }

    // True when every character in the range has a StyleSpan of exactly this style.
    protected boolean containStyle(int style, int start, int end) {
        return covers(start, end, StyleSpan.class, style);
    }

    public void link(String link, int start, int end) {
        if (start >= end) {
            return;
        }
        Editable text = getEditableText();
        for (URLSpan span : text.getSpans(start, end, URLSpan.class)) {
            text.removeSpan(span);
        }
        text.setSpan(new URLSpan(link), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Removes every character and paragraph style; the text and the history stay as they are.
    public void clearFormats() {
        Editable text = getEditableText();
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            if (span instanceof CharacterStyle || span instanceof ParagraphStyle) {
                text.removeSpan(span);
            }
        }
        pending.clear();
    }

    // Shows the HTML as a new document: the undo history starts again.
    @SuppressWarnings("deprecation")
    public void fromHtml(String source) {
        SpannableStringBuilder text = new SpannableStringBuilder(Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(source));
        // The parser ends the last block with a line break of its own.
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        fitParagraphs(text, BulletSpan.class, true);
        fitParagraphs(text, QuoteSpan.class, true);
        historyWorking = true;
        setText(text);
        historyWorking = false;
        history.clear();
        historyCursor = 0;
        pending.clear();
    }

    // Each line a paragraph; runs of one format written as one tag.
    @SuppressWarnings("deprecation")
    public String toHtml() {
        SpannableStringBuilder text = new SpannableStringBuilder(getEditableText());
        int[] formats = {FORMAT_BOLD, FORMAT_ITALIC, FORMAT_UNDERLINED, FORMAT_STRIKETHROUGH};
        boolean[][] runs = new boolean[formats.length][text.length()];
        for (Object span : text.getSpans(0, text.length(), CharacterStyle.class)) {
            boolean found = false;
            for (int f = 0; f < formats.length; f++) {
                if (carries(span, formats[f])) {
                    found = true;
                    for (int i = text.getSpanStart(span); i < text.getSpanEnd(span); i++) {
                        runs[f][i] = true;
                    }
                }
            }
            if (found || span instanceof StyleSpan) {
                text.removeSpan(span);
            }
        }
        for (int f = 0; f < formats.length; f++) {
            for (int i = 0; i < text.length(); i++) {
                if (runs[f][i]) {
                    int end = i;
                    while (end < text.length() && runs[f][end]) {
                        end++;
                    }
                    text.setSpan(create(formats[f]), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i = end;
                }
            }
        }
        // Html writes a list item only for a bullet set as a paragraph, up to and with its line break.
        for (BulletSpan span : text.getSpans(0, text.length(), BulletSpan.class)) {
            int end = text.getSpanEnd(span);
            text.setSpan(span, text.getSpanStart(span), end < text.length() ? end + 1 : end, Spanned.SPAN_PARAGRAPH);
        }
        String html = Build.VERSION.SDK_INT >= 24
                ? Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL) : Html.toHtml(text);
        // Html writes the line breaks around a quote as breaks of their own, which fromHtml would
        // read as empty lines.
        return html.replace("<br>\n<blockquote>", "<blockquote>").replace("</blockquote>\n<br>\n", "</blockquote>\n");
    }

    private void characterFormat(int format, boolean valid) {
        int start = selectionStart();
        int end = selectionEnd();
        if (start == end) {
            if (start != pendingPosition) {
                pending.clear();
                pendingPosition = start;
            }
            if (format == FORMAT_STRIKETHROUGH) {
                pending.put(format, valid);
            }
            return;
        }
        Editable text = getEditableText();
        for (CharacterStyle span : text.getSpans(start, end, CharacterStyle.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (!carries(span, format) || spanEnd <= start || spanStart >= end) {
                continue;
            }
            // The parts outside the selection keep the span; inside, a bold-italic span leaves
            // the other style.
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(copy(span, 0), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(copy(span, 0), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() != styleOf(format)) {
                text.setSpan(copy(span, styleOf(format)), Math.max(spanStart, start), Math.min(spanEnd, end),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (valid) {
            text.setSpan(create(format), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // Typing on from a span of the format lengthens it instead of adding another.
    private void extendOrSet(Editable text, int format, int start, int end) {
        for (CharacterStyle span : text.getSpans(start, start, CharacterStyle.class)) {
            if (text.getSpanEnd(span) == start && text.getSpanStart(span) < start && same(span, format)) {
                text.setSpan(span, text.getSpanStart(span), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return;
            }
        }
        text.setSpan(create(format), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // The selection in text order; no selection reads as the start of the text.
    private int selectionStart() {
        return Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
    }

    private int selectionEnd() {
        return Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
    }

    private static int styleOf(int format) {
        return format == FORMAT_BOLD ? Typeface.BOLD : format == FORMAT_ITALIC ? Typeface.ITALIC : 0;
    }

    private static Object create(int format) {
        switch (format) {
            case FORMAT_UNDERLINED:
                return new UnderlineSpan();
            case FORMAT_STRIKETHROUGH:
                return new StrikethroughSpan();
            default:
                return new StyleSpan(styleOf(format));
        }
    }

    // A copy of the span, less the given style bits.
    private static Object copy(Object span, int withoutStyle) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle() & ~withoutStyle);
        }
        return span instanceof UnderlineSpan ? new UnderlineSpan() : new StrikethroughSpan();
    }

    // The span gives the format (a bold-italic span gives bold and italic).
    private static boolean carries(Object span, int format) {
        if (span instanceof StyleSpan) {
            return (((StyleSpan) span).getStyle() & styleOf(format)) != 0;
        }
        return (format == FORMAT_UNDERLINED && span instanceof UnderlineSpan)
                || (format == FORMAT_STRIKETHROUGH && span instanceof StrikethroughSpan);
    }

    private static boolean same(Object span, int format) {
        return styleOf(format) != 0 ? span instanceof StyleSpan && ((StyleSpan) span).getStyle() == styleOf(format)
                : carries(span, format);
    }

    // Every character of the range is under a span of the type (StyleSpans of exactly the
    // style); an empty range looks at the character before it.
    private boolean covers(int start, int end, Class<?> type, int style) {
        if (start >= end) {
            if (start <= 0) {
                return false;
            }
            end = start;
            start = start - 1;
        }
        Spanned text = getEditableText();
        for (int i = start; i < end; i++) {
            boolean found = false;
            for (Object span : text.getSpans(i, i + 1, type)) {
                if (text.getSpanStart(span) <= i && text.getSpanEnd(span) > i
                        && (!(span instanceof StyleSpan) || ((StyleSpan) span).getStyle() == style)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private void paragraphFormat(Class<?> type, boolean valid) {
        Editable text = getEditableText();
        int start = selectionStart();
        int end = selectionEnd();
        for (int a = paragraphStart(text, start); ; ) {
            int b = paragraphEnd(text, a);
            for (Object span : text.getSpans(a, b, type)) {
                text.removeSpan(span);
            }
            if (valid) {
                text.setSpan(createParagraph(type), a, b, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (b + 1 >= end) {
                break;
            }
            a = b + 1;
        }
    }

    private boolean containParagraph(Class<?> type, int start, int end) {
        Spanned text = getEditableText();
        for (int a = paragraphStart(text, start); ; ) {
            int b = paragraphEnd(text, a);
            if (text.getSpans(a, b, type).length == 0) {
                return false;
            }
            if (b + 1 >= end) {
                return true;
            }
            a = b + 1;
        }
    }

    /**
     * Gives each line under a span of the type a span of its own, from its start to its end, so a
     * line break typed in a bulleted line starts another bulleted line. With trimBreak a span's
     * last line break (as the HTML parser sets them) does not reach the next line.
     */
    private static void fitParagraphs(Spannable text, Class<?> type, boolean trimBreak) {
        TreeSet<Integer> starts = new TreeSet<>();
        for (Object span : text.getSpans(0, text.length(), type)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (trimBreak && spanEnd > spanStart && text.charAt(spanEnd - 1) == '\n') {
                spanEnd--;
            }
            for (int a = paragraphStart(text, spanStart); ; ) {
                starts.add(a);
                int b = paragraphEnd(text, a);
                if (b >= spanEnd) {
                    break;
                }
                a = b + 1;
            }
            text.removeSpan(span);
        }
        for (int a : starts) {
            text.setSpan(createParagraph(type), a, paragraphEnd(text, a), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    private static Object createParagraph(Class<?> type) {
        return type == BulletSpan.class ? new BulletSpan() : new QuoteSpan();
    }

    private static int paragraphStart(CharSequence text, int position) {
        int a = position;
        while (a > 0 && text.charAt(a - 1) != '\n') {
            a--;
        }
        return a;
    }

    private static int paragraphEnd(CharSequence text, int position) {
        int b = position;
        while (b < text.length() && text.charAt(b) != '\n') {
            b++;
        }
        return b;
    }
}
