/*
 * Shows one expert's name, brief, sign and round avatar, taken from an Expert passed in the
 * fragment arguments. onCreateView reads that Expert, looks up the views and sets the click
 * handler in initViews, then fills the views in registerWithParent. Tapping the add-WeChat row
 * opens WeChat through AdviserWechatRepository and records a NativeAppClick analytics event.
 */
package com.nortevio.nugget.expert;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.httpprovider.data.Expert;
import com.nortevio.nugget.BaseActivity;
import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.bumptech.glide.request.target.ImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExpertInfoFragment extends LazyFragment {
    /**
     * ExpertPagerAdapter stores the Expert parcelable under this key, and onCreateView reads it
     * back with the same key, so both sides must keep using this field.
     */
    public static String EXPERT_INFO_KEY = "expert_info";

    private TextView nameView;
    private TextView briefView;
    private TextView shortInfoView;
    private CircleImageView avatarView;
    private RelativeLayout addWechatLayout;

    /**
     * Set only in onCreateView. registerWithParent reads its fields without a null check, so the
     * arguments must hold a non-null Expert under EXPERT_INFO_KEY.
     */
    private Expert expert;

    /**
     * Must run before registerWithParent, which writes into every view field assigned here.
     */
    private void initViews(View rootView) {
        shortInfoView = (TextView) rootView.findViewById(R.id.tv_teacher_short_info);
        nameView = (TextView) rootView.findViewById(R.id.tv_teacher_name);
        briefView = (TextView) rootView.findViewById(R.id.tv_teacher_info);
        avatarView = (CircleImageView) rootView.findViewById(R.id.civ_head_portrait);
        addWechatLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_wechat);
        addWechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity is cast to BaseActivity, so this fragment must live in a
                // BaseActivity subclass or the click throws ClassCastException.
                AdviserWechatRepository.openWechat((BaseActivity) getActivity(), null, "");
                new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                        .setTitle("")
                        .setElementContent("点击关于名家微信助理")
                        .track();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_expert_info, container, false);
        // getArguments() must not be null here; a fragment built without a bundle fails at this
        // line.
        expert = (Expert) getArguments().get(EXPERT_INFO_KEY);
        initViews(rootView);
        // Runs after initViews because it uses the view fields that initViews assigns.
        registerWithParent();
        return rootView;
    }

    private void registerWithParent() {
        briefView.setText(expert.brief);
        nameView.setText(expert.name);
        shortInfoView.setText(expert.sign);

        // Converts 24 dp to pixels with the screen density; at a density of 3.0 this gives 72 px,
        // used as both the width and the height of the decoded avatar.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, NuggetApplication.getInstance().getResources().getDisplayMetrics());

        // Decodes the avatar as a bitmap at size by size pixels. The same default circle image is
        // shown while loading and when the load fails.
        GlideUtil.with(getContext()).asBitmap().load(expert.avatar)
                .override(size, size)
                .placeholder(R.mipmap.ic_default_circle_avatar)
                .error(R.mipmap.ic_default_circle_avatar)
                .into(new ImageViewTarget<Bitmap>(avatarView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        avatarView.setImageBitmap(bitmap);
                    }
                });
    }
}
