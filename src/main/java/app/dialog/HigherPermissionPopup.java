/*
 * Full-screen popup that guides the user to grant all-files access. It plays an animated guide
 * image, closes through CloseClickListener, and hands its tv_now button to
 * ManageFilesClickListener, which dismisses the popup and opens the system settings page. The
 * PermissionCallback is not used here; it is only passed on to that listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import aldalio.mirror.recorder.R;
import listener.CloseClickListener;

public class HigherPermissionPopup extends PopupWindow {
    public HigherPermissionPopup(AppCompatActivity activity, PermissionCallback listener) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.include_higher_permission, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_editor_bottom_menu));
        // Making the popup focusable lets it receive key input such as Back, and outside touches
        // are allowed to dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
        ImageView gifIv = contentView.findViewById(R.id.iv_gif);
        // The requests are tied to the activity's lifecycle, so loading stops when the activity
        // goes.
        // Loading as Drawable lets Glide play an animated GIF resource in iv_gif.
        Glide.with(activity).as(Drawable.class).load(R.drawable.manage_per_guid).into(gifIv);

        // The callback is passed on unchanged; ManageFilesClickListener casts it to
        // MainActivityCallbacks to reach the activity, so callers must pass that type.
        contentView.findViewById(R.id.tv_now).setOnClickListener(new ManageFilesClickListener(this,listener));
    }
//跳转全部文件权限
    public interface  PermissionCallback{

    }

}
