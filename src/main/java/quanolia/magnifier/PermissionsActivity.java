/*
 * First-run screen that asks for camera and storage access at once, and again on each button
 * press. It moves on to MainActivity only when every permission in PERMISSIONS is held, and it
 * finishes itself so back does not return here.
 */
package quanolia.magnifier;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import anasun.magnifier.R;

/**
 * Says why the app needs the camera and storage permissions and asks for them; once all are
 * granted the main screen opens.
 */
public class PermissionsActivity extends AppCompatActivity {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        findViewById(R.id.btnGrant).setOnClickListener(v -> requestPermissions());
        requestPermissions();
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The live permission state is checked instead of grantResults, so a grant given earlier
        // still counts, and any permission still missing keeps this screen open for another try.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
