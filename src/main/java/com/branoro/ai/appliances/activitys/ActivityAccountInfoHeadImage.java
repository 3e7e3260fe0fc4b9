/*
 * The camera writes its photo straight into the shared head image file, and a picked picture is
 * copied into that same file, so upload always reads one place. The upload callback closes the
 * screen through finishWith, which returns RESULT_OK for both success and failure. Callers
 * therefore have to tell the two apart by the "data" or "errorMsg" extra.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelUserManager;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.io.File;
import java.io.IOException;

/**
 * Picks a new head image, by the camera or from the pictures, and uploads it. The result carries
 * the picked image as its data, and the uploaded image's URL as "data" or the failure as
 * "errorMsg".
 */
public class ActivityAccountInfoHeadImage extends ActivityMBase implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info_head_image);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full image into the head image file
                // instead of returning a thumbnail in the result.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(MainApplication.getHeadImageFile()));
                startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case R.id.btn_pick_photo:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK);
                break;
            default:
                // The cancel button and any other view close the screen without setting a result.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the screen open so the user can choose again.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = MainApplication.getHeadImageFile();
        // Only a pick needs copying; for the camera, the file already holds the photo. A pick with
        // no data URI skips the copy and uploads whatever the file holds.
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            try {
                // Copies the picked content into the head image file, replacing any earlier image.
                FileUtils.copy(getContentResolver().openInputStream(data.getData()), file);
            } catch (IOException e) {
                // A failed copy ends the screen with the exception message and uploads nothing.
                finishWith(null, e.getMessage());
                return;
            }
        }
        // The upload callbacks show and dismiss the progress dialog and end the screen through
        // finishWith.
        upload(file);
    }

    private void upload(final File file) {
        ModelUserManager.getInstance().updateUserHead(file.getAbsolutePath(), new ModelCallback() {
            @Override
            public void onStart() {
                showProgress(getString(R.string.loading));
            }

            @Override
            public void onFinish(ModelData result) {
                dimissDialog();
                // The server's reply data is turned to text and returned as the new image URL.
                finishWith(String.valueOf(result.data), null);
            }

            @Override
            public void onError(int code, String msg) {
                dimissDialog();
                // Falls back to the generic "modify failed" text when the server gives no message.
                finishWith(null, msg == null ? getString(R.string.modify_failed) : msg);
            }
        });
    }

    /**
     * Either url or errorMsg is put into the result, never both; the head image file URI is always
     * attached as the data.
     */
    private void finishWith(String url, String errorMsg) {
        Intent result = new Intent();
        result.setData(Uri.fromFile(MainApplication.getHeadImageFile()));
        if (url != null) {
            result.putExtra("data", url);
        } else {
            result.putExtra("errorMsg", errorMsg);
        }
        // RESULT_OK is set on failure too, so the caller must look at the extras.
        setResult(RESULT_OK, result);
        finish();
    }
}
