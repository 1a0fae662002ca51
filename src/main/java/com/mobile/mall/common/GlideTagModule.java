/*
 * Glide module that sets R.id.glide_tag_id as the tag key Glide uses on views, leaving each view's
 * plain tag free for other code; it registers no components.
 */
package com.mobile.mall.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.mobile.mall.R;

public class GlideTagModule implements GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		ImageViewTarget.setTagId(R.id.glide_tag_id);
	}

	@Override
	public void registerComponents(Context context, Glide glide) {

	}

}
