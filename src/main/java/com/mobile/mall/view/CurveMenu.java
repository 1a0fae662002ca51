package com.mobile.mall.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice menu in a dialog: one row per added CurveMenuItem and a cancel row. A click on a row
 * closes the menu and tells the listener the item's id and the item.
 * <p>
 * Usage: CurveMenu.getInstance(context).addMenu(item).addMenu(item).inflate(0, Gravity.BOTTOM),
 * then setOnCurveMenuListener(...) and show().
 */
public class CurveMenu {

    public interface OnCurveMenuListener {
        void onItemClick(int tag, CurveMenuItem item);
    }

    private final Context mContext;
    private final List<CurveMenuItem> mItems = new ArrayList<>();
    private OnCurveMenuListener mListener;
    private Dialog mDialog;
    private View mContentView;

    private CurveMenu(Context context) {
        mContext = context;
    }

    /**
     * Returns a new menu for the given (activity) context; each screen keeps its own.
     */
    public static CurveMenu getInstance(Context context) {
        return new CurveMenu(context);
    }

    public CurveMenu addMenu(CurveMenuItem item) {
        mItems.add(item);
        return this;
    }

    /**
     * Builds the dialog from the items added so far.
     *
     * @param offsetY distance in pixels from the edge given by gravity
     * @param gravity where the menu sits on the screen, e.g. Gravity.BOTTOM (80)
     */
    public CurveMenu inflate(int offsetY, int gravity) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(R.layout.layout_curve_menu, null);
        LinearLayout list = (LinearLayout) mContentView.findViewById(R.id.list_view);
        for (final CurveMenuItem item : mItems) {
            View row = inflater.inflate(R.layout.layout_curve_menu_item, list, false);
            ImageView icon = (ImageView) row.findViewById(R.id.iv_menu);
            if (item.getIconRes() != 0) {
                icon.setImageResource(item.getIconRes());
                icon.setVisibility(View.VISIBLE);
            }
            ((TextView) row.findViewById(R.id.tv_menu)).setText(item.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(item.getId(), item);
                    }
                }
            });
            list.addView(row);
        }
        mContentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContentView);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = gravity;
        lp.y = offsetY;
        window.setAttributes(lp);
        return this;
    }

    public void setOnCurveMenuListener(OnCurveMenuListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mDialog == null) {
            inflate(0, Gravity.BOTTOM);
        }
        mDialog.show();
        mContentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom));
    }
}
