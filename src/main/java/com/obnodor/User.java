/*
 * Shows the user agreement and keeps its agree button disabled through a five-second countdown run
 * on a main-thread Handler. Pressing the button stores a true "用户协议" flag in the "set" preferences
 * and closes the screen. The same flag decides whether onCreate hides the button and skips the
 * countdown, and whether the back key just closes the screen or needs a second press to leave the
 * app. getbg builds a rounded solid-colour background whose corner radius is given in dp.
 */
package com.obnodor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class User extends AppCompatActivity {
    /*数据定义*/
    SharedPreferences sp_set;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Seconds left before the button unlocks; the runnable lowers it once per tick and also uses
     * it in the button label.
     */
    int countdown = 5;



    String agreementText = "【用户协议】\n" +
            "\n" +
            "一、概述\n" +
            "\n" +
            "这是关于您下载、安装和使用的“快捷命令”（以下简称“本应用程序”）的用户协议。请您仔细阅读本用户协议，了解我们对您使用本应用的条件和限制。\n" +
            "\n" +
            "二、相关条款的解释\n" +
            "\n" +
            "1.1 “本条款”或“本协议”：指本用户协议的全部内容。\n" +
            "1.2 “我们”：指开发本应用的方。\n" +
            "1.3 “您”：指您点击接受本协议，使用本应用的用户。\n" +
            "1.4 “本应用”：指您正在使用的“快捷命令”应用程序名称。\n" +
            "\n" +
            "三、许可许可证\n" +
            "\n" +
            "1.4.1 我们授予您一项非独占的、非传递的、免费的许可，允许您在遵循本协议的条款和条件的情况下，使用本应用。\n" +
            "1.4.2 您不得将本应用的 LICENSE 文件附加在您修改过的版本上，并将其发布或分发。\n" +
            "\n" +
            "四、使用条款\n" +
            "\n" +
            "2.4.1 您应确保在使用本应用时遵守所在国家、地区的法律法规。\n" +
            "2.4.2 您不得在本应用上进行任何不法活动，例如侵犯他人名誉权、商业秘密或其他权利的行为。\n" +
            "2.4.3 您不得将本应用用于任何害人、害物、违反社会公序良俗的行为。\n" +
            "2.4.4 您知悉并接受，我们可能在未事先通知您的情况下，对本应用进行更新或改变。您应确保自行保持最新的应用信息。\n" +
            "\n" +
            "五、免责声明\n" +
            "\n" +
            "3.4.1 我们曾尽力确保本应用的良好性能，但我们不提供任何明示或暗示的担保，包括但不限于对适用性、无故障、有效的连接和无侵权行为的担保。\n" +
            "3.4.2 我们将不承担在以下情况下的任何责任：\n" +
            "1. 因您使用本应用时发生的损失，包括但不限于数据丢失或损坏。\n" +
            "2. 因您使用本应用而导致第三方 suffer 损失的情况。\n" +
            "3.4.3 本应用可能包含第三方的软硬件、技术、服务、内容或资料等，与此同时，我们对第三方内容所产生的任何损害或争议将不在我们负责之内。\n" +
            "\n" +
            "六、法律适用\n" +
            "\n" +
            "6.4.1 本协议的订立、执行及解释及解决与本协议的相关或相关的任何争议，均适用中华人民共和国法律。\n" +
            "6.4.2 任何与本协议有关或与本应用服务有关的争议，均应首先通过友好谈判解决。如谈判失败，您与我们均有权向有管辖权的人民法院提起诉讼。\n" +
            "\n" +
            "七、联系我们\n" +
            "\n" +
            "您可在任何时候通过以下方式联系我们：\n" +
            "\n" +
            "电子邮件：[contact@mail.example]\n" +
            "\n" +
            "请您确保在使用本应用时\n" +
            "\n" +
            "如果您同意以上协议的全部条款，请点击下方“已阅读并同意”按钮";

    /*初始化*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user);
        // Private preferences file holding the agreement flag that the click handler writes and
        // that onCreate and onKeyDown read.
        sp_set=getSharedPreferences("set", Context.MODE_PRIVATE);

        //标题栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("用户协议");

        //定义界面组件
        TextView textview1=findViewById(R.id.useragreementTextView1);
        Button button1=findViewById(R.id.useragreementButton1);
        textview1.setText(agreementText);
        // The button starts disabled and greyed out, labelled with the full countdown, so it
        // cannot be pressed before the timer finishes.
        button1.setEnabled(false);//先禁用按钮
        button1.setClickable(false);
        button1.setTextColor(Color.parseColor("#50000000"));//变暗
        button1.setBackgroundResource(R.drawable.bg_ash);//变灰
        button1.setText("已阅读并同意("+countdown+")");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag synchronously, so it is stored before finish closes the
                // screen.
                sp_set.edit().putBoolean("用户协议",true).commit();
                finish();
            }
        });

        // A user who already agreed sees the text only, and the countdown below is never posted.
        if (sp_set.getBoolean("用户协议",false)){
            button1.setVisibility(View.GONE);
        }
        // 创建并开始计时器
        mHandler = new Handler(Looper.getMainLooper());
        // Each tick lowers countdown first: posted at 1 s it shows (4), then (3), (2), (1), and at
        // 5 s countdown reaches 0 and the button is enabled and recoloured.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // 更新计时器显示
                countdown--;
                if (countdown == 0) {
                    button1.setEnabled(true);//启用按钮
                    button1.setClickable(true);
                    button1.setText("已阅读并同意");
                    button1.setBackgroundResource(R.drawable.bg_theme);//还原
                    button1.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    // 继续延迟更新计时器
                    // 更新计时器显示
                    button1.setTextColor(Color.parseColor("#50000000"));//变暗
                    button1.setText("已阅读并同意("+countdown+")");
                    // The runnable reposts itself only while countdown is non-zero, so the timer
                    // stops once the button is unlocked.
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        button1.setText("已阅读并同意("+countdown+")");
        if(!sp_set.getBoolean("用户协议",false)){
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Builds a rectangle filled with the parsed colour string and rounds its corners by radius dp
     * converted to pixels.
     */
    public GradientDrawable getbg(Context context, String color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);//形状
        gradientDrawable.setColor(Color.parseColor(color));//背景颜色
        gradientDrawable.setCornerRadius(convertDpToPixel(radius, context));
        return gradientDrawable;
    }

    /**
     * Rounds dp times screen density to the nearest pixel, e.g. 2.5 dp at density 1.5 gives 3.75,
     * rounded to 4.
     */
    private int convertDpToPixel(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
    /**
     * 按两次返回键退出
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sp_set.getBoolean("用户协议",false)) {
                finish();
            } else {
                // mExitTime starts at 0, so the first back press is always more than 2000 ms after
                // it and only shows the prompt and records the time.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    mToast.makeText(User.this, "再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    // A second press within 2000 ms closes every activity in this task and moves
                    // the task to the background.
                    finishAffinity();  // 关闭所有活动界面
                    moveTaskToBack(true);  // 将应用移动到后台，相当于结束应用
                }
            }
            // The back key is consumed in every branch, so the default back handling never runs
            // here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
