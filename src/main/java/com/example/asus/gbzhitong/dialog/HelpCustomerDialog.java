/*
 * Full-height waiting dialog shown after a help request is sent: createDialog binds the layout,
 * sizes the window, writes a tip naming who handles the request, picks the type image and label
 * from a code and starts a looping dot animation in tvDh. onStop cancels that animation, and the
 * hang-up label reports through ISure. Accessors expose the tip, dots and time views so the caller
 * can change them while the dialog is shown.
 */
package com.example.asus.gbzhitong.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;

public class HelpCustomerDialog extends Dialog {
    /**
     * Only context is assigned here; the bound views stay null until createDialog runs.
     */
    public HelpCustomerDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public HelpCustomerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_dh)
    TextView tvDh;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.rl_phone_down)
    TextView rlPhoneDown;

    ValueAnimator valueAnimator ;

    /**
     * Three dot strings the animator cycles through, one for each animated value.
     */
    private String[] dotText = new String[]{
            " . ", " . . ", " . . ."
    };
    private String loadingTxt = "正在呼叫管理員";

    public Context context;


    public TextView getTvTime() {
        return tvTime;
    }

    public void setTvTime(TextView tvTime) {
        this.tvTime = tvTime;
    }

    public TextView getTvDh() {
        return tvDh;
    }

    public void setTvDh(TextView tvDh) {
        this.tvDh = tvDh;
    }

    public TextView getTvTip() {
        return tvTip;
    }

    public void setTvTip(TextView tvTip) {
        this.tvTip = tvTip;
    }

    public HelpCustomerDialog createDialog(final ISure dialogSubmite,String type,String name) {
        Window window = getWindow();
        setContentView(R.layout.dialog_help_ui);
        ButterKnife.bind(this);
        WindowManager.LayoutParams wl = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        int screenWidth = defaultDisplay.getWidth();
        int screenHeight = defaultDisplay.getHeight();
        // For example a 1080 by 1920 display gives a 972 by 1920 window; the height is the full
        // screen height rather than a fraction.
        wl.width = (int) (screenWidth * 0.9);
        wl.height = screenHeight;

        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
        // A null name is printed as "null" by string concatenation.
        tvTip.setText("您的求助信息已收到，由"+name+"受理，如需通话请等待…");
        // type must be non-null; codes "1" to "4" use type3, type2, type1 and type4, and any other
        // code leaves the layout's own image and label.
        if(type.equals("1")){
            ivType.setBackground(context.getResources().getDrawable(R.drawable.type3));
            tvType.setText("火警求助");
        }else if(type.equals("2")){
            ivType.setBackground(context.getResources().getDrawable(R.drawable.type2));
            tvType.setText("盜警求助");
        }else if(type.equals("3")){
            ivType.setBackground(context.getResources().getDrawable(R.drawable.type1));
            tvType.setText("急救求助");
        }else if(type.equals("4")){
            ivType.setBackground(context.getResources().getDrawable(R.drawable.type4));
            tvType.setText("平安鍾");
        }
        rlPhoneDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSubmite.clickPositive();
            }
        });


      // 循环显示省略号动画
      if(valueAnimator == null){
          // Counts 0 to 3 over 1000 ms and repeats until the dialog is dismissed. The value
          // reaches 3 only at the end of each cycle, and 3 % 3 maps back to index 0, so lookups stay
          // within the three dotText entries.
          valueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
          valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
          valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
              @Override
              public void onAnimationUpdate(ValueAnimator animator) {
                  int value = (int) animator.getAnimatedValue();
                  tvDh.setText(dotText[value % dotText.length]);
              }
          });

      }
          // Runs on every createDialog call; calling it again on the same dialog restarts the
          // existing animator rather than adding a second listener.
          valueAnimator.start();
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here ends the infinite repeat once the dialog stops, so updates no longer
        // write into tvDh; the null check covers a dialog stopped before createDialog ran.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    public interface ISure {
        void clickPositive();
    }


}
