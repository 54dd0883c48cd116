/*
 * Lists every entry directly inside Utills.SDCARD_PATH in a three-column grid. onCreateView builds
 * the views and starts GetHidenPhotos, which reads the folder on a background thread, wraps each
 * entry in a PhotosData tagged "0" for images and "1" for anything else, and then, on the UI
 * thread, hands the list to PhotoVaultAdapter or shows the empty-state views. Each onResume starts
 * ScanFolderService and shows the empty state while the adapter has no items.
 */
package com.bravalia.army.gallery.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.R;
import com.bravalia.army.gallery.adapter.PhotoVaultAdapter;
import com.bravalia.army.gallery.object.HidePhoto;
import com.bravalia.army.gallery.object.PhotosData;
import com.bravalia.army.gallery.services.ScanFolderService;
import com.bravalia.army.gallery.utils.FragmentChangeInterface;
import com.bravalia.army.gallery.utils.FragmentChangeInterfaceNew;
import com.bravalia.army.gallery.utils.Utills;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class HidePhotoFragment extends Fragment {
    FragmentChangeInterfaceNew fragmentChangeInterfaceNew;
    FragmentChangeInterface fragmentChangeInterface;
    protected RecyclerView recyclerViewDisplayhidephotos;
    PhotoVaultAdapter mAdapter;
    ImageView imgBack;
    ProgressBar pb_loading;
    ArrayList<PhotosData> hidePhotos;
    TextView txt_msg;
    /**
     * Set to the newest instance each time its view is created, so it points at the last fragment
     * that built a view.
     */
    public static HidePhotoFragment hidePhotoFragment;
    ImageView img_nomedia;
    ArrayList<String> dataarray;

    FragmentTransaction fragmentTransaction;
    GridLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.hide_photolist_fragment, container, false);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hidePhotoFragment = this;
        initView(inflate);
        return inflate;
    }

    public void SaveInterfaceObject(FragmentChangeInterface fragmentChangeInterface) {
        this.fragmentChangeInterface = fragmentChangeInterface;
    }

    public void SeveInterFaceObject(FragmentChangeInterfaceNew fragmentChangeInterfaceNew) {
        this.fragmentChangeInterfaceNew = fragmentChangeInterfaceNew;
    }

    private void initView(View view) {

        dataarray = new ArrayList<>();
        img_nomedia = view.findViewById(R.id.img_nomedia);
        txt_msg = view.findViewById(R.id.txt_msg);
        imgBack = view.findViewById(R.id.imgBack);
        recyclerViewDisplayhidephotos = view.findViewById(R.id.recyclerView_displayhidephotos);
        pb_loading = view.findViewById(R.id.pb_loading);


        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        hidePhotos = new ArrayList<>();

        // The adapter gets the same list that the background task later fills.
        mAdapter = new PhotoVaultAdapter(getActivity(), hidePhotos);

        recyclerViewDisplayhidephotos.setLayoutManager(mLayoutManager);
        recyclerViewDisplayhidephotos.setAdapter(mAdapter);
        recyclerViewDisplayhidephotos.setItemAnimator(new DefaultItemAnimator());
        Log.e("TAG", "initView: ");
        // Runs once per view creation, scanning into the list created just above.
        new GetHidenPhotos().execute();

    }




    /**
     * The guess comes from the file name's extension alone: "a.jpg" gives "image/jpeg" and returns
     * true, "a.mp4" gives "video/mp4" and returns false, and a name with no known extension gives
     * null and returns false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.indexOf("image") == 0;
    }


    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner shows for the whole
            // scan.
            pb_loading.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            new TypeToken<List<HidePhoto>>() {
            }.getType();


            File file = new File(Utills.SDCARD_PATH);
            // listFiles returns null when the path is not a readable directory, in which case no
            // items are added.
            File listFile[] = file.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // An exception on one entry skips only that entry, since adding it to the list
                    // is the last step.
                    try {
                        File entry = listFile[i];
                        PhotosData hidePhoto = new PhotosData();
                        hidePhoto.setImagepath(entry.getPath());
                        Log.d("333", entry.getPath());

                        if (isImageFile(entry.getPath())) {


                            // Album type "0" marks an image; every other entry, including files
                            // with no recognized extension, gets "1".
                            hidePhoto.setAlbumtype("0");
                        } else {
                            Log.e("album type", "1");
                            hidePhoto.setAlbumtype("1");
                        }
                        hidePhotos.add(hidePhoto);
                    }
                    catch(Exception e)
                    {

                    }

                }

        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        pb_loading.setVisibility(View.GONE);
        // With no entries found, the empty-state image and message are shown instead of the grid.
        if (hidePhotos != null && hidePhotos.size() > 0) {

            mAdapter.Addall(hidePhotos);
            img_nomedia.setVisibility(View.GONE);
            txt_msg.setVisibility(View.GONE);

        } else {
            img_nomedia.setVisibility(View.VISIBLE);
            txt_msg.setVisibility(View.VISIBLE);
        }

    }
}



    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume:isRefreshPrivate " + Utills.isRefreshPrivate);

        // mAdapter is set only in initView, so this guard skips any resume before a view was
        // built.
        if ( mAdapter != null) {
            // The service is started on every resume, not only the first.
            getActivity().startService(new Intent(getActivity(), ScanFolderService.class));

            // This check can run before the background scan ends; onPostExecute hides these views
            // again if entries are found.
            if (mAdapter.getItemCount() == 0) {
                img_nomedia.setVisibility(View.VISIBLE);
                txt_msg.setVisibility(View.VISIBLE);
            }

        }
    }


}
