package cn.melbemex.ebto.ui.widget.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that opens a multi-choice dialog over its options when tapped. On confirm the text
 * becomes the chosen names joined by ",", and the listener receives the chosen options.
 */
public class MultiSpinner extends TextView {

    private String mTitle;
    private List<SimpleSpinnerOption> mDataList = new ArrayList<SimpleSpinnerOption>();
    /** Confirmed choices, one flag per option of mDataList. */
    private boolean[] mSelected = new boolean[0];
    private OnDataSelectedListener mListener;

    public MultiSpinner(Context context) {
        this(context, null);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Replaces the options and clears the previous choices. */
    public void setDataList(List<SimpleSpinnerOption> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<SimpleSpinnerOption>();
        mSelected = new boolean[mDataList.size()];
    }

    public void setOnDataSelectedListener(OnDataSelectedListener listener) {
        mListener = listener;
    }

    private void showDialog() {
        String[] names = new String[mDataList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDataList.get(i).getName();
        }
        // The dialog works on a copy, so cancelling keeps the confirmed choices.
        final boolean[] checked = mSelected.clone();
        new AlertDialog.Builder(getContext())
                .setTitle(mTitle)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelected = checked;
                        onConfirm();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void onConfirm() {
        List<SimpleSpinnerOption> datas = new ArrayList<SimpleSpinnerOption>();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mSelected.length; i++) {
            if (mSelected[i]) {
                SimpleSpinnerOption option = mDataList.get(i);
                datas.add(option);
                if (text.length() > 0) {
                    text.append(",");
                }
                text.append(option.getName());
            }
        }
        // With nothing chosen the text is left to the listener.
        if (!datas.isEmpty()) {
            setText(text.toString());
        }
        if (mListener != null) {
            mListener.onDataSelected(datas);
        }
    }

    public interface OnDataSelectedListener {
        /** Chosen options in list order; empty when none is chosen. */
        void onDataSelected(List<SimpleSpinnerOption> datas);
    }
}
