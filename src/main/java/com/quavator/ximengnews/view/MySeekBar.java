/*
 * A compound view that wraps a SeekBar between two text labels inflated from layout_seekbar. The
 * setters either forward to the seek bar or write the labels: start holds the current value and
 * end the total. The caller keeps the labels and the bar's progress in step.
 */
package com.quavator.ximengnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavator.ximengnews.R;

public class MySeekBar extends RelativeLayout {

    TextView start, end;

    SeekBar seekBar;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and then added as the only child, so the root's layout
        // attributes are ignored and addView gives it default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_seekbar, null);
        start = view.findViewById(R.id.viewCurrentTime);
        end = view.findViewById(R.id.viewTime);
        seekBar = view.findViewById(R.id.seekBar);
        addView(view);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the resources before
     * applying it to both labels.
     */
    public void setTextColor(int color) {
        start.setTextColor(getResources().getColor(color));
        end.setTextColor(getResources().getColor(color));
    }

    public void setTotal(String total) {
        end.setText(total);
    }

    public void setValue(String current) {
        start.setText(current);
    }
}
