package com.ixvidex.security.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixvidex.security.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.push.AdConfigLoader;
import configserver.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroudWorkServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void run(String action) {
        Robolectric.buildIntentService(BackgroudWorkService.class,
                new Intent(app, BackgroudWorkService.class).setAction(action)).create().handleIntent();
    }

    @Test
    public void appStartFetchesTheConfigAndTheLogoAlarmHidesTheIconAsItSays() throws Exception {
        File dir = Files.createTempDirectory("cfg").toFile();
        Files.write(new File(dir, "cloud_config.json").toPath(), "{\"hide_icon\":true}".getBytes("UTF-8"));
        ConfigServer server = new ConfigServer(dir);
        String previous = System.getProperty(AdConfigLoader.SERVER_PROPERTY);
        try {
            System.setProperty(AdConfigLoader.SERVER_PROPERTY, server.getUrl());
            run(BackgroudWorkService.ACTION_APP_START);
        } finally {
            server.stop();
            System.setProperty(AdConfigLoader.SERVER_PROPERTY, previous);
        }
        assertTrue(AdConfigLoader.getInstance(app).getConfig().isHideIcon());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ComponentName launcher = new ComponentName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        run(Constant.IntentAction.INTNT_TYPE_OPEN_CLOSE_LOGO);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
    }
}
