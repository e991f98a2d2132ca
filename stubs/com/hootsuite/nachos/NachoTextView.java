// Stand-in for the nachos chip text field library (not served by the registries): an EditText that shows terms as chips and turns a typed term into a chip when a terminator character follows it.
package com.hootsuite.nachos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.hootsuite.nachos.chip.ChipInfo;
import com.hootsuite.nachos.validator.ChipifyingNachoValidator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends EditText, unlike the library's MultiAutoCompleteTextView, so no suggestion dropdown is
 * offered.
 */
public class NachoTextView extends EditText {

    private static final int CHIP_COLOR = 0xFFE0E0E0;

    private final Set<Character> chipTerminators = new HashSet<>();
    private ChipifyingNachoValidator nachoValidator;
    private boolean chipifying;

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Chipifying edits the text again, which calls back here.
                if (!chipifying) {
                    chipify(s, false);
                }
            }
        });
    }

    /**
     * Replaces the whole text with one chip per entry.
     */
    public void setTextWithChips(List<ChipInfo> chipInfos) {
        final SpannableStringBuilder text = new SpannableStringBuilder();
        for (ChipInfo chipInfo : chipInfos) {
            final int start = text.length();
            text.append(chipInfo.getText());
            text.setSpan(new ChipSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        chipifying = true;
        setText(text);
        chipifying = false;
        setSelection(text.length());
    }

    /**
     * Pasted text goes through the same terminator handling as typed text, so there is no
     * separate paste behaviour to choose.
     */
    public void setPasteBehavior(int pasteBehavior) {
    }

    /**
     * The behaviour is always the same: the term typed before the terminator becomes a chip and
     * the terminator itself is dropped.
     */
    public void addChipTerminator(char terminator, int behavior) {
        chipTerminators.add(terminator);
    }

    public void setNachoValidator(ChipifyingNachoValidator nachoValidator) {
        this.nachoValidator = nachoValidator;
    }

    public void chipifyAllUnterminatedTokens() {
        chipify(getText(), true);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && nachoValidator != null) {
            nachoValidator.validate(this);
        }
    }

    /**
     * Walks the runs of plain text between chips, last run first so earlier positions stay valid.
     */
    private void chipify(final Editable text, boolean includeUnterminated) {
        final ChipSpan[] chips = text.getSpans(0, text.length(), ChipSpan.class);
        Arrays.sort(chips, new Comparator<ChipSpan>() {
            @Override
            public int compare(ChipSpan a, ChipSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });

        chipifying = true;
        int runEnd = text.length();
        for (int i = chips.length - 1; i >= -1; i--) {
            final int runStart = i >= 0 ? text.getSpanEnd(chips[i]) : 0;
            if (runStart < runEnd) {
                chipifyRun(text, runStart, runEnd, includeUnterminated);
            }
            if (i >= 0) {
                runEnd = text.getSpanStart(chips[i]);
            }
        }
        chipifying = false;
    }

    /**
     * Splits a run of plain text at its terminators. Each piece followed by a terminator becomes
     * a chip; the last piece only does when includeUnterminated is set, since it may still be
     * being typed.
     */
    private void chipifyRun(Editable text, int start, int end, boolean includeUnterminated) {
        int pieceEnd = end;
        boolean pieceTerminated = false;
        for (int i = end - 1; i >= start - 1; i--) {
            final boolean atTerminator = i >= start && chipTerminators.contains(text.charAt(i));
            if (i < start || atTerminator) {
                if (pieceTerminated || includeUnterminated) {
                    makeChip(text, i + 1, pieceEnd);
                }
                if (atTerminator) {
                    text.delete(i, i + 1);
                }
                pieceEnd = i;
                pieceTerminated = true;
            }
        }
    }

    private void makeChip(Editable text, int start, int end) {
        final String term = text.subSequence(start, end).toString().trim();
        text.replace(start, end, term);
        if (!term.isEmpty()) {
            text.setSpan(new ChipSpan(), start, start + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Draws the text it covers on a rounded grey background, with a gap after it.
     */
    private class ChipSpan extends ReplacementSpan {

        private final float padding = 8 * getResources().getDisplayMetrics().density;

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text, start, end) + 3 * padding);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            final float width = paint.measureText(text, start, end) + 2 * padding;
            final int textColor = paint.getColor();
            paint.setColor(CHIP_COLOR);
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), padding, padding, paint);
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x + padding, y, paint);
        }
    }
}
