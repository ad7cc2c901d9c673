/*
 * Tests the profile screens against the stub server. The nickname, gender, avatar and password are
 * each changed through the UI. Each change is then confirmed by logging in again, by reading the
 * shared preferences, or by fetching the uploaded image. Results between activities are passed by
 * hand with receiveResult, since Robolectric does not return them by itself.
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import static com.cn.fenvonix.westoreclerk.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.AppTestRunner;
import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.beans.th.LoginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ProfileTest {
    private ProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        AppTestSupport.loginAs("clerk01", "123456");
        // Only ProfileActivity is created here; each test builds the child activities it needs.
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Logs in straight against the stub auth endpoint without the UI, so tests can read what the
     * server now stores.
     */
    private static LoginBean login(String password) throws Exception {
        return AppTestSupport.post("http://api.store.example/staff/auth", "username=clerk01&password=" + password, LoginBean.class);
    }

    @Test
    public void newNicknameReachesTheServerAndComesBack() throws Exception {
        assertEquals("张店员", text(R.id.mine_activity_edit_nick));
        assertEquals(profile.getString(R.string.mine_sex_man), text(R.id.mine_activity_edit_sex));
        profile.findViewById(R.id.mine_activity_relativelayout_nick).performClick();
        Intent request = shadowOf(profile).getNextStartedActivity();
        ChangeNicknameActivity nick = Robolectric.buildActivity(ChangeNicknameActivity.class, request).setup().get();
        EditText name = (EditText) nick.findViewById(R.id.nick_name);
        assertEquals("张店员", name.getText().toString());

        // A name of blanks alone is refused with the nick_not_null toast, so blanks count as
        // empty.
        name.setText("  ");
        nick.findViewById(R.id.title_bar_save_button).performClick();
        assertEquals(nick.getString(R.string.nick_not_null), ShadowToast.getTextOfLatestToast());
        name.setText("王店员");
        nick.findViewById(R.id.title_bar_save_button).performClick();
        // The save is asynchronous; the screen finishes only after the server accepted the name,
        // and a fresh login then returns it.
        AppTestSupport.waitFor("the nickname to be saved", nick::isFinishing);
        assertEquals("王店员", login("123456").getUser().getRealname());

        // Hands the nickname screen's result back to the profile, which must show the new name
        // without reloading.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("王店员", text(R.id.mine_activity_edit_nick));
    }

    @Test
    public void genderChangeIsSentAndSaved() throws Exception {
        profile.findViewById(R.id.mine_activity_relativelayout_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_female).performClick();
        // Female is stored as "2", both in the gender preference and on the server.
        AppTestSupport.waitFor("the saved gender", () -> "2".equals(Constant.getPrefs(app()).getString("gender", "")));
        assertEquals("2", login("123456").getUser().getGender());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void croppedAvatarIsUploadedAndServedAtTheReturnedUrl() throws Exception {
        profile.findViewById(R.id.mine_activity_relativelayout_head).performClick();
        // Item 1 of the avatar dialog opens the gallery picker rather than the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // A picked image has to be passed on to a crop request before anything is uploaded.
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xffe53935);
        // The crop result carries the bitmap in the "data" extra.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        final String[] url = new String[1];
        // The stored avatar URL first ends in "/1001.png", so the loop waits until it changes to
        // the address the upload returned.
        AppTestSupport.waitFor("the new avatar", () -> !(url[0] = Constant.getPrefs(app())
                .getString("photoUrlclerk01", "")).endsWith("/1001.png"));
        try (InputStream in = new URL(url[0]).openStream()) {
            // 0xff 0xd8 is the JPEG start-of-image marker, so the served file is a JPEG and not
            // the PNG-like name of the old avatar.
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }

        // A null result and a result without "data" must both be refused: the cropped bitmap stays
        // unrecycled and the pick_photo_data_null toast appears.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        assertFalse(cropped.isRecycled());
        assertEquals(profile.getString(R.string.pick_photo_data_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeHoldsFromTheNextLoginAndAWrongOldOneIsRefused() throws Exception {
        ChangePswActivity psw = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        EditText oldPwd = (EditText) psw.findViewById(R.id.old_pwd);
        EditText newPwd = (EditText) psw.findViewById(R.id.new_pwd);
        oldPwd.setText("000000");
        // A five-character new password keeps the button disabled; the six-character one below
        // enables it.
        newPwd.setText("12345");
        assertFalse(psw.findViewById(R.id.button).isEnabled());
        newPwd.setText("abcdef");
        assertTrue(psw.findViewById(R.id.button).isEnabled());
        // One tap on the eye icon must leave the new password field masked as a text password.
        psw.findViewById(R.id.iv_psw).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, newPwd.getInputType());

        psw.findViewById(R.id.button).performClick();
        // A wrong old password is rejected by the server, and the screen stays open.
        AppTestSupport.waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(psw.isFinishing());

        oldPwd.setText("123456");
        psw.findViewById(R.id.button).performClick();
        AppTestSupport.waitFor("the change", psw::isFinishing);
        assertTrue(StubServer.overTls.contains("api.store.example/staff/change_psw"));
        // After the change, the new password logs in with code 200 and the old one gets code
        // 10000.
        assertEquals(200, login("abcdef").getCode());
        assertEquals(10000, login("123456").getCode());
    }
}
