/*
 * Lists albums as targets for moving items: each row shows a cover image from the album's path,
 * the album name and its count in parentheses. addAll also records albumname, and a row whose
 * album folder equals it is marked with a done icon and a dark overlay. The folder comes from the
 * path: a file gives its parent directory, and an empty directory gives itself. A non-empty
 * directory gives none, so that row is never marked.
 */
package com.bravalia.army.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.object.AlbumData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoveAlbumListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<AlbumData> data= new ArrayList<AlbumData>();
	int item_id=0;
	Context ctx;
	String albumname;
	public MoveAlbumListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx=context;

	}


	/**
	 * Keeps the aspect ratio and fits the longer side to maxImageSize, e.g. 300x600 with 150 gives
	 * ratio 0.25 and 75x150.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
		float ratio = Math.min(
				maxImageSize / realImage.getWidth(),
				maxImageSize / realImage.getHeight());

		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage
				.getHeight());

		Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
				height, filter);

		return newBitmap;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public AlbumData getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}


	class ViewHolder {
		TextView tvAlbum,tvAlbumCount;
		ImageView ivAlbum;
		ImageView ivtransparent;
		ImageView ivDone;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;

		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_movephoto, null);
			holder.tvAlbum=convertView.findViewById(R.id.tvAlbum);
			holder.ivAlbum=convertView.findViewById(R.id.ivAlbum);
			holder.ivtransparent=convertView.findViewById(R.id.ivtransparent);
			holder.ivDone=convertView.findViewById(R.id.ivDone);
			holder.tvAlbumCount=convertView.findViewById(R.id.tvAlbumCount);

			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}

		// An exception anywhere in this block ends binding for the row at that step and is
		// ignored.
		try
		{
			String path = null;
			File f = new File(data.get(position).getAlbumpath());
			if (!f.isDirectory()) {
				path = f.getParent().toString();

			} else {
				// listFiles returns null on an I/O error, which then throws on length and is
				// caught below.
				File file[] = f.listFiles();
				if (file.length == 0) {
				path = f.getPath().toString();
				}
			}

			// Mark the album the items currently belong to
			if (path != null && path.equals(albumname)) {
				Log.e("getalbumpath",""+albumname);
				holder.ivDone.setVisibility(View.VISIBLE);
				holder.ivtransparent.setVisibility(View.VISIBLE);
				// #55000000 is black at alpha 0x55, about a third opaque.
				holder.ivtransparent.setBackgroundColor(Color.parseColor("#55000000"));
			}else{
				// Clearing the mark here matters because rows are reused; otherwise a recycled row
				// would keep another album's mark.
				holder.ivDone.setVisibility(View.GONE);
				holder.ivtransparent.setVisibility(View.GONE);
			}



			final	String album_image_path =data.get(position).getAlbumpath();
			if (album_image_path != null && !album_image_path.equals("")) {
				// A rotation of 0 loads the file directly; otherwise Glide's decoded bitmap is
				// replaced by a fresh decode from rotateImage.
				if(data.get(position).getRotate()==0)
				{
					Glide.with(ctx).load("file://" + album_image_path).into(holder.ivAlbum);

				}
				else
				{
					Glide.with(ctx).load("file://" + album_image_path).asBitmap().into(new BitmapImageViewTarget(holder.ivAlbum) {
						@Override
						public void setResource(Bitmap resource) {
							super.setResource(rotateImage(data.get(position).getAlbumpath(), data.get(position).getRotate(), holder.ivAlbum));
						}
					});

				}
			}
			holder.tvAlbum.setText(data.get(position).getAlbumname());
			holder.tvAlbumCount.setText("("+data.get(position).getAlbumphotocount()+")");
		}
		catch (Exception e) {

		}
		return convertView;

	}



	public Bitmap rotateImage(String path, int orientation, ImageView imageview) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// A file that cannot be decoded gives null, which clears the view.
		if (bitmap == null)
			return null;
		// Width is fixed at 512 and height follows the aspect ratio, e.g. 2048x1536 becomes
		// 512x384, and a rotation of 90 then gives 384x512.
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 512, ((bitmap.getHeight() * 512) / bitmap.getWidth()), true);
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		Bitmap bmapRotate = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
		return bmapRotate;
	}

	public void addAll(List<AlbumData> albumList,String albumname) {

		try {
			// Stored before the list changes, so the rebind started by notifyDataSetChanged
			// compares rows against the new name.
			this.albumname=albumname;
			data.clear();
			data.addAll(albumList);


		} catch (Exception ex) {
			ex.printStackTrace();

		}

		this.notifyDataSetChanged();

	}

	public void AddMydata(ArrayList<AlbumData> data1) {

		// Replaces the rows but keeps the previous albumname; an exception after clear leaves the
		// list empty and is ignored.
		try {
			this.data.clear();
			this.data.addAll(data1);
		} catch (Exception ex) {
		}
		this.notifyDataSetChanged();
	}

}
