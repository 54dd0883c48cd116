/*
 * Shows one photo or video per ViewPager page from a list of PhotosData. instantiateItem inflates
 * the page, adds it to the container and picks one of four Glide loads from the item's rotation
 * and the stored brightness setting. destroyItem removes that same view, which is why
 * isViewFromObject compares by identity. A tap on a video page hands the file to an outside
 * player. A tap on a photo toggles the top and bottom bars held in static fields of
 * ImageSlidingActivity.
 */
package com.bravalia.army.gallery.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.activities.ImageSlidingActivity;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.utils.BrightnessFilterTransformation;
import com.bravalia.army.gallery.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerAapter extends androidx.viewpager.widget.PagerAdapter {
	Context mcontext;
	LayoutInflater inflater;
	ArrayList<PhotosData> Images;
	public ImagePagerAapter(Activity activity,
                            ArrayList<PhotosData> images) {
		mcontext=activity;
		this.Images=images;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		if (Images != null && Images.size() > 0) {
			return Images.size();
		}
		else
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		inflater = (LayoutInflater) mcontext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.list_item_pagerimage,
				container, false);
		final ProgressBar pBar = itemView.findViewById(R.id.pb_loading_vpp);
		final ImageView ivPhoto = itemView.findViewById(R.id.ivPhoto);
		ImageView ivVideoIcon = itemView.findViewById(R.id.ivVideoPlay);
		// The page must be in the container before it is returned, as PagerAdapter requires of
		// instantiateItem.
		container.addView(itemView);
		try {

			// Rotation 0 with brightness 0 loads the file as it is, and rotation with brightness 0
			// rotates it. Rotation 0 with brightness 1 applies the brightness filter. Every other
			// case, including rotation 0 with a brightness value other than 0 or 1, goes to the
			// rotating branch.
			if (Images.get(position).getRotate() == 0 && Utils.getBrightness(mcontext, "param_valid_brightness") == 0) {
				Glide.with(mcontext).load("file://" + Images.get(position).getImagepath()).into(ivPhoto);
				// The spinner is hidden at once here, not when Glide finishes.
				pBar.setVisibility(View.GONE);
			}
			else if (Images.get(position).getRotate() != 0 && Utils.getBrightness(mcontext, "param_valid_brightness") == 0){
				Glide.with(mcontext).load("file://" + Images.get(position).getImagepath()).asBitmap().into(new BitmapImageViewTarget(ivPhoto) {
					@Override
					public void setResource(Bitmap resource) {
						// Glide's decoded bitmap is set aside; the file is decoded again and
						// rotated, and the spinner stays until that result arrives.
						super.setResource(rotateImage(Images.get(position).getImagepath(), Images.get(position).getRotate(), ivPhoto));
						pBar.setVisibility(View.GONE);
					}
				});
			}

			else if (Images.get(position).getRotate() == 0 && Utils.getBrightness(mcontext, "param_valid_brightness") == 1) {

				Glide.with(mcontext).load("file://" + Images.get(position).getImagepath()).bitmapTransform(new BrightnessFilterTransformation(mcontext, 0.1F)).into(ivPhoto);
                pBar.setVisibility(View.GONE);

			}
			else {
				Glide.with(mcontext).load("file://" + Images.get(position).getImagepath()).asBitmap().into(new BitmapImageViewTarget(ivPhoto) {
					@Override
					public void setResource(Bitmap resource) {
						super.setResource(rotateImage(Images.get(position).getImagepath(), Images.get(position).getRotate(), ivPhoto));
						pBar.setVisibility(View.GONE);
					}
				});
			}

			// Type "0" hides the play icon and any other type shows it; a null type throws and is
			// caught below, leaving the layout's default visibility.
			if (Images.get(position).getAlbumtype().equals("0")) {
				ivVideoIcon.setVisibility(View.GONE);
			} else {
				ivVideoIcon.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		ivPhoto.setOnClickListener(v -> {
			try {
				if (!Images.get(position).getAlbumtype().equals("0")) {
					try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(mcontext,
                                    mcontext.getPackageName() + ".provider",
                                    new File(Images.get(position).getImagepath()));

                        } else {
                            uri = Uri.fromFile(new File(Images.get(position).getImagepath()));
                        }
						intent.setDataAndType(uri, "video/*");
						// Lets the receiving player read the content URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mcontext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {

					// Visible bars slide out: the top bar moves up by its own height while the
					// bottom bar plays bottom_down, and hidden bars play the reverse. setFillAfter
					// keeps the top bar at its end position after the 500 ms move.
					if (ImageSlidingActivity.loutBottom.getVisibility() == View.VISIBLE) {
						Animation bottomDown = AnimationUtils.loadAnimation(mcontext,
								R.anim.bottom_down);
						TranslateAnimation topBarSlide = new TranslateAnimation(0, 0, 0, -ImageSlidingActivity.lout_back.getHeight());
						topBarSlide.setDuration(500);
						topBarSlide.setFillAfter(true);
						ImageSlidingActivity.lout_back.startAnimation(topBarSlide);
						ImageSlidingActivity.lout_back.setVisibility(View.GONE);
						ImageSlidingActivity.loutBottom.startAnimation(bottomDown);
						ImageSlidingActivity.loutBottom.setVisibility(View.GONE);
					} else {
						Animation bottomUp = AnimationUtils.loadAnimation(mcontext,
								R.anim.bottom_up);
						TranslateAnimation topBarSlide = new TranslateAnimation(0, 0, -ImageSlidingActivity.lout_back.getHeight(), 0);
						topBarSlide.setDuration(500);
						topBarSlide.setFillAfter(true);
						ImageSlidingActivity.lout_back.startAnimation(topBarSlide);
						ImageSlidingActivity.lout_back.setVisibility(View.VISIBLE);
						ImageSlidingActivity.loutBottom.startAnimation(bottomUp);
						ImageSlidingActivity.loutBottom.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
			}
		});

		return itemView;

	}
	/**
	 * Decodes the file at full size and returns it rotated clockwise by orientation degrees, e.g.
	 * 90 turns 4000x3000 into 3000x4000; an undecodable file yields null, which clears the view.
	 */
	public Bitmap rotateImage(String path, int orientation, ImageView imageview) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) return null;
		int scaledHeight = (bitmap.getHeight() * 512) / bitmap.getWidth();
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() , bitmap.getHeight(), true);
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
