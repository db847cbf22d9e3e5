/*
 * Tests the profile editor as the centre opens it: openEditor waits for the profile, taps the icon
 * and builds the editor from the intent the centre started, keeping both the request and the
 * editor. The sex change is checked on screen, then checked again after the result goes back to
 * the centre and the editor is reopened, so that the shown value comes from the server. The icon
 * test follows the album and camera paths through the crop step to the upload and compares the
 * stored bytes with the picked picture.
 */
package com.valberix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.valberix.R;
import com.valberix.app.ui.AccountCenterActivity;
import com.valberix.app.ui.AccountInformationActivity;
import com.valberix.app.ui.RestPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class AccountInformationActivityTest extends AccountTestBase {

	private AccountCenterActivity center;
	private IntentForResult edit;
	private AccountInformationActivity info;

	/** the editor, opened as the centre opens it: a tap on the icon once the profile is there */
	private void openEditor() throws InterruptedException {
		// The icon is enabled only after the profile has loaded, and tapping it any earlier starts
		// nothing.
		waitFor(() -> center.findViewById(R.id.userIcon).isEnabled());
		center.findViewById(R.id.userIcon).performClick();
		edit = shadowOf(center).getNextStartedActivityForResult();
		// The centre starts the editor for a result with request code 10; the editor is then built
		// by hand from that same intent.
		assertEquals(10, edit.requestCode);
		info = Robolectric.buildActivity(AccountInformationActivity.class, edit.intent).setup().get();
	}

	private void choose(int rowId, int item) {
		info.findViewById(rowId).performClick();
		// The row opens a list dialog; clickOnItem picks an entry by its index, here 1 for the
		// second choice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void aNewSexIsShownAtOnceAndKeptByTheServer() throws Exception {
		signIn("13800000001", "lin123456");
		center = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
		openEditor();
		assertEquals("女", text(info, R.id.sex));
		choose(R.id.changeSex, 1);
		waitFor(() -> "男".equals(text(info, R.id.sex)));

		info.findViewById(R.id.btn_top_back).performClick();
		assertTrue(info.isFinishing());
		// Handing the result back to the centre makes it ready to open the editor again, and the
		// reopened editor then shows what the server stored.
		shadowOf(center).receiveResult(edit.intent, shadowOf(info).getResultCode(), null);
		openEditor();
		assertEquals("男", text(info, R.id.sex));

		info.findViewById(R.id.changePwdLayout).performClick();
		assertEquals(RestPwdActivity.class.getName(), next(info));
	}

	@Test
	public void aPictureFromTheAlbumOrCameraIsCroppedAndUploaded() throws Exception {
		// The editor needs mounted external storage before it offers the album and camera paths,
		// which it uses to write the photo and the crop output.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn("13800000001", "lin123456");
		center = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
		openEditor();
		File picture = new File(info.getCacheDir(), "picked.png");
		// A 300 × 300 RGB image written as PNG gives the crop step and the upload real image bytes
		// to carry.
		ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", picture);

		choose(R.id.changeIconLayout, 0);
		IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
		// The album reply carries the picture as a file URI in the intent's data, as a chooser
		// would return it.
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		cropAndUpload(picture, "icon_1001_1.png");

		choose(R.id.changeIconLayout, 1);
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera reports only RESULT_OK, so the test writes the photo itself to the
		// EXTRA_OUTPUT path the editor asked for.
		Files.copy(picture.toPath(), new File(photo.getPath()).toPath());
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The stored name goes from icon_1001_1.png to icon_1001_2.jpg, so each upload is kept as
		// a separate file and the second is saved as JPEG.
		cropAndUpload(picture, "icon_1001_2.jpg");
	}

	@Test
	public void aCropThatLeftNoPictureEndsTheUploadProgress() {
		info = Robolectric.buildActivity(AccountInformationActivity.class).setup().get();
		// A RESULT_OK with no data and no crop output on disk makes the editor report a missing
		// picture and close its progress dialog, not leave it showing.
		info.onActivityResult(0, Activity.RESULT_OK, null);
		assertEquals("图像不存在，上传失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** the crop app writes its square where it is told; the upload then reaches the stand-in */
	private void cropAndUpload(File picture, String storedAs) throws Exception {
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri output = crop.intent.getParcelableExtra("output");
		// The test writes the crop result to the output URI the editor passed to the crop intent,
		// since no crop app runs here.
		Files.copy(picture.toPath(), new File(output.getPath()).toPath());
		// The toast count is taken before the result is delivered, so the wait below can tell the
		// upload's toast from any earlier one.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(((ImageView) info.findViewById(R.id.userIcon)).getDrawable() instanceof BitmapDrawable);
		assertEquals(storedAs, server.userIcon(1001));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), server.storedFile(storedAs));
	}
}
