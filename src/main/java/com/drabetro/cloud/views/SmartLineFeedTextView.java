/*
 * Wraps its text into at most maxLines lines of a fixed character count and adds an ellipsis when
 * text is left over. onMeasure measures once, wraps the original text, sets the wrapped result and
 * measures again. originText and wrappedText let it recognise its own output, so a later pass
 * wraps the original instead of rewrapping wrapped text. The limits come from XML attributes or
 * from the setters, which request a new layout.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wondertek.cj_yun.R;

public class SmartLineFeedTextView extends AppCompatTextView {
    private int maxCharsPerLine = 10;
    private int maxLines = 3;
    private CharSequence originText;
    private CharSequence wrappedText;

    public SmartLineFeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SmartLineFeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private int calcCharsPerLine(TextPaint textPaint, int idealWidth) {
        // Estimates characters per line as the width divided by 10 px, never below 1; the paint is
        // not consulted. For example 250 px gives 25.
        return Math.max(1, (int) (idealWidth / 10.0f));
    }//将计算出来的lineWidth转换成 一行最多能显示String的长度

    private CharSequence ellipsizeText(CharSequence origin, int charsPerLine) {
        final StringBuilder sb = new StringBuilder();//这个类生成的字符串，默认容量为16个字符
        int i = 0;
        int lineCount = 0;
        int length = origin.length();
        for (; i < length; i++) {
            sb.append(origin.charAt(i));
            // A line ends after every charsPerLine characters or at a newline in the source. With
            // charsPerLine 10 and maxLines 3, a 35-character text keeps 30 characters in three
            // lines and gets "..." because characters remain.
            if ((i + 1) % charsPerLine == 0 || origin.charAt(i) == '\n') {
                lineCount++;
                if (lineCount >= maxLines) {
                    if (i < length - 1) {
                        sb.append("...");
                    }
                    break;
                } else {
                    sb.append("\n");
                }
            }
        }

        return sb.toString();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SmartLineFeedTextView);
        maxCharsPerLine = ta.getInt(R.styleable.SmartLineFeedTextView_smartMaxCharsPerLine, 10);
        maxLines = ta.getInt(R.styleable.SmartLineFeedTextView_smartMaxLines, 3);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = getText();
        // When the current text equals the last wrapped result, this pass came from the setText
        // below, so the stored original is wrapped again.
        if (text != null && wrappedText != null && text.toString().equals(wrappedText.toString())) {
            text = originText;
        } else {
            originText = text;
        }
        if (text != null && text.length() != 0) {//首先判断 是否有相关的文本内容
            //1.是文本内容 那么就重置测量的高度了，显示的行数
            int idealWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();//将当前控件的padding值去除后，剩下的空间就是他的宽度了
            int lineWidth = calcCharsPerLine(getPaint(), idealWidth);//计算真实的显示的长度
            // The smaller of the width estimate and maxCharsPerLine is used, so 25 and 10 give 10.
            lineWidth = Math.min(lineWidth, maxCharsPerLine);//选取 计算出的长度 与 设置的每行最大字数 最小的值显示
            wrappedText = ellipsizeText(text, lineWidth);
            setText(wrappedText);//这个地方生成新的text内容
            // Measures again because the text now has inserted line breaks and a different length.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);//这个需要进行一次重新测量(差别只是TextLength)
        }

    }

    public void setMaxCharsPerLine(int maxCharsPerLine) {
        this.maxCharsPerLine = maxCharsPerLine;
        requestLayout();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Keeps the limit used by ellipsizeText in step with the TextView's own maxLines.
        this.maxLines = maxLines;
        requestLayout();
    }
}
