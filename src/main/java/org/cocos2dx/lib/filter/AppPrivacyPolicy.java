/*
 * Shows the terms-of-use and privacy-policy links on top of an Android activity's content. A
 * bottom strip with two underlined links is inflated once and kept in static fields, so later show
 * calls only recolor and reveal it, and hide calls collapse it. A separate consent panel appears
 * when no stored record marks consent. Agreeing stores that record and goes on to permission
 * requests or the splash flow, while rejecting ends the process. Every link opens PolicyActivity
 * with a "tag" extra of "user" or "policy".
 */
package org.cocos2dx.lib.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.adfilter.R;

/**
 * 用户条款
 */
public class AppPrivacyPolicy {
    /**
     * These are shared across all calls and created on the first show. termLayout stays null until
     * then, which is what hidePrivacyPolicyButton checks before touching it.
     */
    private static LinearLayout termLayout = null;
    private static TextView userText = null;
    private static TextView policyText = null;

    /**
     * Uses black as the link color.
     */
    public static void showPrivacyPolicyButton(final Activity activity){
        showPrivacyPolicyButton(activity, Color.BLACK);
    }

    public static void showPrivacyPolicyButton(final Activity activity, int color) {
        System.out.println("showPrivacyPolicyButton color2    "+color);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = 10;

        // The strip is inflated and attached only once. Its click listeners keep the activity
        // passed on that first call, even when a later call passes a different one.
        if (termLayout == null) {
            System.out.println("showPrivacyPolicyButton1");
            termLayout = (LinearLayout) LinearLayout.inflate(activity, R.layout.term_text_layout, null);


            // addContentView adds the strip on top of the activity's existing content instead of
            // replacing it.
            activity.addContentView(termLayout, layoutParams);

            userText = termLayout.findViewById(R.id.user_text);

            // setFlags replaces all paint flags with the underline flag alone, rather than adding
            // it to the current flags.
            userText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            userText.setTextColor(color);

            userText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PolicyActivity.class);
                    intent.putExtra("tag", "user");
                    activity.startActivity(intent);
                }
            });

            policyText = termLayout.findViewById(R.id.policy_text);
            policyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            policyText.setTextColor(color);

            policyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PolicyActivity.class);
                    intent.putExtra("tag", "policy");
                    activity.startActivity(intent);
                }
            });
        } else {
            // On reuse the existing strip is only recolored and made visible again, so no second
            // copy is added to the view tree.
            System.out.println("showPrivacyPolicyButton2");
            userText.setTextColor(color);
            policyText.setTextColor(color);
            termLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before the first show, because termLayout is still null then. GONE also gives
     * up the strip's layout space.
     */
    public static void hidePrivacyPolicyButton() {
        System.out.println("hidePrivacyPolicyButton");
        if (termLayout != null) {
            termLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false and shows nothing only when a stored record exists with showed equal to 0,
     * which is the value the agree button saves. A missing record or any other value shows the
     * consent panel and returns true.
     */
    public static boolean checkShowTips(final Activity activity) {
        PrivacyPolicy privacyPolicy =AdDataBase.getInstance().getLocalPrivacyPolicy();
        if (privacyPolicy != null && privacyPolicy.getShowed() == 0) {
            return false;
        } else {
            showPrivacyPolicyTips(activity);
            return true;
        }

    }

    /**
     * Inflates a new consent panel on every call and adds it over the activity content. The panel
     * is not kept in a field, so only its own buttons can hide it.
     */
    public static void showPrivacyPolicyTips(final Activity activity) {
        final LinearLayout privacyPolicyTips = (LinearLayout) LinearLayout.inflate(activity, R.layout.privacypolicy_tips, null);

        TextView tipsDesc = privacyPolicyTips.findViewById(R.id.tips_desc);
        // LinkMovementMethod is what routes taps inside the text to the ClickableSpan handlers.
        tipsDesc.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickSpanUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, PolicyActivity.class);
                intent.putExtra("tag", "user");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link text in the platform light blue without an underline, overriding
                // the default link look.
                ds.setColor(ContextCompat.getColor(activity, android.R.color.holo_blue_light));
                ds.setUnderlineText(false);

            }
        };
        ClickableSpan clickSpanPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(activity, PolicyActivity.class);
                intent.putExtra("tag", "policy");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, android.R.color.holo_blue_light));
                ds.setUnderlineText(false);
            }
        };

        String descStr = "欢迎和感谢下载使用我们的app，我们公司非常重视对用户的隐私保护和个人信息保护，在使用本软件前请用户先认真阅读《用户协议》和《隐私政策》中的全部条款，如您同意，请点击“同意使用”并接受全部条款，开始使用我们的软件。";
        SpannableStringBuilder spanStr = new SpannableStringBuilder(descStr);
        // Both span ranges are char offsets into descStr, so any edit to that text must recount
        // both ranges or the links will land on the wrong words.
        spanStr.setSpan(clickSpanUser, 55, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 55,61位置上的文字才有超链接功能，即点击“用户协议”才有反应，如果是0,2，那么点击“欢迎”才有反应
        spanStr.setSpan(clickSpanPolicy, 62, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsDesc.setText(spanStr);

        privacyPolicyTips.findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and records consent, then continues. Any permissions still
                // missing are requested first; only when none remain does the splash request start
                // right away.
                privacyPolicyTips.setVisibility(View.GONE);
                PrivacyPolicy privacyPolicy = new PrivacyPolicy();
                privacyPolicy.setShowed(0);
                AdDataBase.getInstance().saveLocalPrivacyPolicy(privacyPolicy);
                String[] permissionArr = Permission.checkPermissionGranted(activity);
                if (permissionArr != null && permissionArr.length > 0) {
                    Permission.requestPermission(activity, permissionArr);
                } else {
                    FilterMgr.getInstance().requestSplash(FilterMgr.getInstance().getActivity());
                }
            }
        });

        privacyPolicyTips.findViewById(R.id.reject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPolicyTips.setVisibility(View.GONE);
                // Exits the whole process, so the app cannot be used without consent.
                System.exit(0);
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The 100 px side margins and centered vertical gravity keep the panel inset from the
        // screen edges over the content.
        layoutParams.leftMargin = 100;
        layoutParams.rightMargin = 100;
        privacyPolicyTips.setGravity(Gravity.CENTER_VERTICAL);
        activity.addContentView(privacyPolicyTips, layoutParams);
    }


}
