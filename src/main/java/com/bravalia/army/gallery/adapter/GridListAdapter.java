/*
 * Binds a grid of photo thumbnails from a list of PhotosData. getView tags each ImageView with the
 * path it is bound to and skips rebinding a reused cell that already shows that path. Otherwise
 * Glide decodes the file, and scaleDown shrinks the result before display. addAll and AddMydata
 * replace the list and trigger a refresh. Helpers cover video thumbnails, made off the UI thread
 * by GetthumbnailTask into bitmapArray, and scaled, rotated display of a file.
 */
package com.bravalia.army.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.object.PhotosData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class GridListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<PhotosData> data= new ArrayList<PhotosData>();
	int item_id=0;
	private int itemWidth=100;
	Context ctx;
	public GridListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx=context;
	}


	/**
	 * Scales by the smaller of the two fit ratios, so the longer side becomes maxImageSize and the
	 * aspect ratio is kept; 400x300 with 200 gives ratio 0.5 and 200x150, and 100x50 is enlarged
	 * by 2 to 200x100.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
		float ratio = Math.min(
				maxImageSize / realImage.getWidth(),
				maxImageSize / realImage.getHeight());

		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage
				.getHeight());

		return Bitmap.createScaledBitmap(realImage, width,
				height, filter);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PhotosData getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	class ViewHolder {
		ImageView ivPhoto;

	}


	/**
	 * Keys are held weakly, so an entry can disappear once nothing else refers to its path string.
	 */
	WeakHashMap<String, Bitmap> bitmapArray=new WeakHashMap<>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String path=data.get(position).getImagepath();

		if(convertView==null)
		{
			holder=null;
			try
			{
				holder=new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_grid, null);
				holder.ivPhoto=convertView.findViewById(R.id.ivPhoto);

				convertView.setTag(holder);

			}
			catch (Exception e) {
			}
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
			holder.ivPhoto=((ViewHolder)convertView.getTag()).ivPhoto;

			// The recycled view already shows this image
			if(path != null && path.equals(holder.ivPhoto.getTag()))
			{
				return convertView;
			}
		}

		// Records which path this view was last bound to; the recycled-view check above and the
		// load below compare against it.
		holder.ivPhoto.setTag(path);

		final	String imagePath =data.get(position).getImagepath();
		// A null or empty path starts no load, so a reused cell keeps showing the bitmap it had
		// before.
		if (imagePath != null && !imagePath.equals("")) {
			final ViewHolder finalHolder = holder;
			// Glide decodes the file as a bitmap, and the result is shrunk to fit 200 pixels
			// before display, unless the view has been bound to another photo meanwhile.
			Glide.with(ctx).load("file://" + imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					if (imagePath.equals(finalHolder.ivPhoto.getTag())) {
						finalHolder.ivPhoto.setImageBitmap(scaleDown(resource, 200, true));
					}
				}
			});
		}

		return convertView;
	}

	private class GetthumbnailTask extends AsyncTask<String, Void,Bitmap> {
		private ImageView imageView;
		String key;
		public GetthumbnailTask(ImageView imageView) {
			this.imageView = imageView;
		}

		// Decode image in background.
		@Override
		public Bitmap doInBackground(String... args) {
			key=args[0];
			Bitmap bitmap=generateThum(args[0]);
			bitmapArray.put(key,bitmap);
			return bitmap;
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		public void onPostExecute(Bitmap bitmap) {
			// A cancelled task has still finished decoding, but its bitmap is dropped here instead
			// of being shown.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageView != null && bitmap != null) {

				imageView.setImageBitmap(bitmap);
			}
		}
	}
	public Bitmap generateThum(String album_image_path) {
		Bitmap bitmap = null;
		try {
			try {
				// MICRO_KIND asks for a small thumbnail of the video; a failure here returns null.
				bitmap = ThumbnailUtils.createVideoThumbnail(album_image_path,
						MediaStore.Video.Thumbnails.MICRO_KIND);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			try {
				// Crops to 80x80 and, through OPTIONS_RECYCLE_INPUT, recycles the larger source
				// bitmap; if this step throws, the bitmap held at that moment is returned.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, 80, 80,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);
			} catch (Exception e) {
				return bitmap;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}



	public void rotateImage(String path,int orientation,ImageView imageview){
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// Width is fixed at 512 and height follows the aspect ratio, e.g. 1024x768 becomes
		// 512x384, which an orientation of 90 then turns into 384x512.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 512, ((bitmap.getHeight() * 512) / bitmap.getWidth()), true);
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		imageview.setImageBitmap(Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true));
	}

	/**
	 * Replaces the list and refreshes; an exception from null input is printed and leaves the list
	 * empty.
	 */
	public void addAll(List<PhotosData> photosdata) {

		try {

			data.clear();
			data.addAll(photosdata);


		} catch (Exception ex) {
			ex.printStackTrace();

		}

		this.notifyDataSetChanged();

	}
	public void AddMydata(ArrayList<PhotosData> photosdata) {

		// Same replacement as addAll, except that an exception is not printed.
		try {
			this.data.clear();
			this.data.addAll(photosdata);
		} catch (Exception ex) {
		}
		this.notifyDataSetChanged();
	}
}
