/*
 * Lets the user pick a subtitle file and applies it to playback. subtitlesDialog shows the dialog
 * and launches a file picker with request code 10. The picked path must then be stored with
 * setFilesubtitle, and updateUIDialog shows it in the dialog. On Done, a .vtt file goes to the
 * VideoView as a subtitle source, while a .srt file is added to the MediaPlayer as a timed-text
 * track whose cues are written into a TextView. showdialog creates the dialog field, which the
 * other dialog methods share.
 */
package com.bravalia.army.gallery.Helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.TrackInfo;
import android.media.TimedText;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bravalia.army.gallery.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Subtitle_Helper {
    public Dialog dialog;
    Activity activity;
    private MediaPlayer mediaPlayer;
    /**
     * Created along with the helper, so it posts to the constructing thread's looper;
     * call_Srt_Subtitles uses it to set cue text from the timed-text callback.
     */
    public Handler handler = new Handler();
    String filesubtitle;

    public Subtitle_Helper(Activity activity, MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    public void showdialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_videoplayer_subtitledialog);
        dialog.show();
    }

    public void setFilesubtitle(String filePath) {
        filesubtitle = filePath;
    }

    public String getFileSubtitle() {
        return filesubtitle;
    }

    /**
     * Opens the file for VideoView.addSubtitleSource and returns null when the file is missing or
     * cannot be opened; the stream is not closed here.
     */
    public InputStream getSubtitleSource(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The extension is the text after the last '.', so "/sdcard/movie.en.srt" gives "srt", and a
     * path with no dot gives the whole path. Dialog updates happen only on Android 4.4 (KITKAT)
     * and later. Any exception, such as a null path before setFilesubtitle, is swallowed and
     * leaves the dialog unchanged.
     */
    public void updateUIDialog() {
        try {
            String extension = getFileSubtitle().substring(getFileSubtitle().lastIndexOf(".") + 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (extension != null) {
                    if (extension.equals("vtt") || extension.equals("srt")) {
                        ((TextView) dialog.findViewById(R.id.textView_subtitlefile)).setText("File Selected : " + getFileSubtitle());
                        dialog.findViewById(R.id.textView_done).setVisibility(View.VISIBLE);
                        // Only VTT reveals the settings row, whose button opens the system
                        // captioning settings.
                        if (extension.equals("vtt"))
                            dialog.findViewById(R.id.linearsetting).setVisibility(View.VISIBLE);
                    } else if (!extension.equals("srt")) {
                        ((TextView) dialog.findViewById(R.id.textView_subtitlefile)).setText("File Selected : Not Supported ,only select srt/vtt extention subtitle files");
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * The picker starts right after the dialog is shown, and its result goes to the activity's
     * onActivityResult with request code 10, not to this helper.
     */
    public void subtitlesDialog(final VideoView videoView, final TextView textView) {
        showdialog();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        activity.startActivityForResult(intent, 10);
        (dialog.findViewById(R.id.buttonsettingcaption)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.startActivity(new Intent(Settings.ACTION_CAPTIONING_SETTINGS));
            }
        });
        (dialog.findViewById(R.id.textView_Cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        (dialog.findViewById(R.id.textView_done)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Done re-reads the stored path, so it acts on whatever setFilesubtitle last
                    // received; a null path throws here, is swallowed, and the dialog still
                    // closes.
                    String extension = getFileSubtitle().substring(getFileSubtitle().lastIndexOf(".") + 1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (extension.equals("vtt")) {
                            // The VideoView renders VTT itself, so the TextView overlay is hidden;
                            // the track is tagged English whatever the file's language.
                            videoView.addSubtitleSource(getSubtitleSource(getFileSubtitle()), MediaFormat.createSubtitleFormat("text/vtt", Locale.ENGLISH.getLanguage()));
                            textView.setVisibility(View.GONE);

                        } else if (extension.equals("srt")) {
                            textView.setVisibility(View.VISIBLE);
                            call_Srt_Subtitles(textView);
                        } else {
                            Toast.makeText(activity, "Only srt/vtt files supported", Toast.LENGTH_SHORT).show();
                            textView.setVisibility(View.GONE);

                        }
                    }
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Registers the SRT path on the MediaPlayer; an IOException is only printed and the track
     * lookup still runs. The first timed-text track is then selected, and each cue is posted to
     * the TextView through handler.
     */
    public void call_Srt_Subtitles(final TextView textView) {
        final VideoPlayer_Extras_Subtitles_Srtfiles srtfiles = new VideoPlayer_Extras_Subtitles_Srtfiles();
        try {
            mediaPlayer.addTimedTextSource(getFileSubtitle(), "application/x-subrip");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // If several timed-text tracks exist, for example after picking SRT files twice, the first
        // one is selected, not the newest.
        int textTrackIndex = srtfiles.findTrackIndexFor(
                TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, mediaPlayer.getTrackInfo());


        if (textTrackIndex >= 0) {
            mediaPlayer.selectTrack(textTrackIndex);
        }


        mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {

                // A null TimedText leaves the previous cue on screen.
                if (text != null) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(text.getText() + "");
                        }
                    });


                }

            }

        });


    }


    public static class VideoPlayer_Extras_Subtitles_Srtfiles {
        /**
         * Returns the index of the first track of the given type, or -1 if none matches; for
         * tracks [video, audio, timed text] and the timed-text type it returns 2.
         */
        public int findTrackIndexFor(int mediaTrackType, TrackInfo[] trackInfo) {
            int index = -1;
            for (int i = 0; i < trackInfo.length; i++) {
                if (trackInfo[i].getTrackType() == mediaTrackType) {
                    return i;
                }
            }
            return index;
        }

    }

}
