package com.ixbevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where SplashActivity hands off: starts the game and finishes.
 */
public class LoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
