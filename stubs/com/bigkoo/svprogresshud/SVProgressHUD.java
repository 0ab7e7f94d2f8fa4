// Stand-in for SVProgressHUD 1.0.6 (com.bigkoo:svprogresshud, not served): a progress overlay laid
// over the activity's content, with a status text, a spinner or progress bar, and a mask that
// blocks touches (the *Cancel masks dismiss it on a tap).
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {
    public enum SVProgressHUDMaskType {
        None, Clear, Black, Gradient, ClearCancel, BlackCancel, GradientCancel
    }

    private final Context context;
    private final FrameLayout mask;
    private final ProgressBar spinner;
    private final ProgressBar progressBar;
    private final TextView status;

    public SVProgressHUD(Context context) {
        this.context = context;
        mask = new FrameLayout(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.argb(230, 255, 255, 255));
        spinner = new ProgressBar(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        box.addView(spinner);
        box.addView(progressBar);
        box.addView(status);
        mask.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void show(String text, SVProgressHUDMaskType maskType, boolean withProgress) {
        spinner.setVisibility(withProgress ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        status.setText(text);
        status.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        // Gradient and GradientCancel get the same flat half-black tint as Black here, whereas the
        // library draws a gradient overlay for them.
        boolean black = maskType == SVProgressHUDMaskType.Black || maskType == SVProgressHUDMaskType.BlackCancel
                || maskType == SVProgressHUDMaskType.Gradient || maskType == SVProgressHUDMaskType.GradientCancel;
        mask.setBackgroundColor(black ? Color.argb(128, 0, 0, 0) : Color.TRANSPARENT);
        boolean cancel = maskType == SVProgressHUDMaskType.ClearCancel || maskType == SVProgressHUDMaskType.BlackCancel
                || maskType == SVProgressHUDMaskType.GradientCancel;
        mask.setClickable(maskType != SVProgressHUDMaskType.None);
        mask.setOnClickListener(cancel ? v -> dismiss() : null);
        if (maskType == SVProgressHUDMaskType.None) mask.setClickable(false);
        if (mask.getParent() == null) {
            Activity activity = activity(context);
            if (activity == null || activity.isFinishing()) return;
            ViewGroup root = activity.findViewById(android.R.id.content);
            root.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show() {
        show(null, SVProgressHUDMaskType.Black, false);
    }

    public void showWithStatus(String text) {
        show(text, SVProgressHUDMaskType.Black, false);
    }

    public void showWithStatus(String text, SVProgressHUDMaskType maskType) {
        show(text, maskType, false);
    }

    public void showWithProgress(String text, SVProgressHUDMaskType maskType) {
        progressBar.setProgress(0);
        show(text, maskType, true);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void dismiss() {
        // The mask is removed at once in this stub, without the fade-out animation the library
        // plays before removing its view.
        if (mask.getParent() != null) ((ViewGroup) mask.getParent()).removeView(mask);
    }
}
