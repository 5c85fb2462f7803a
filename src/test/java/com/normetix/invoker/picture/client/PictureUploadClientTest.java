/*
 * Starts stubs/StorageStandIn.java as a separate JVM in a temp folder holding one subfolder per
 * configured bucket, then drives both clients against it. Each success case checks the result
 * flag, the returned URL, and that downloading that URL gives back the exact bytes of a generated
 * 30x20 PNG. Failure cases cover a missing local file and a missing bucket, the latter by swapping
 * the static bucket names for one test. All tests share the one process and temp folder set up in
 * startStandIn.
 */
package com.normetix.invoker.picture.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.normetix.invoker.picture.bean.UploadInfoBean;
import com.normetix.invoker.picture.bean.UploadResultBean;
import com.normetix.invoker.picture.client.impl.AliYunUploadClient;
import com.normetix.invoker.picture.client.impl.UpYunUploadClient;
import com.normetix.invoker.picture.config.AliYunConfig;
import com.normetix.invoker.picture.config.UpYunConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Uploads through both clients to stubs/StorageStandIn.java, started as the README starts it on
 * the port of the shipped settings.
 */
public class PictureUploadClientTest {

	/**
	 * Visit URL plus root folder plus the a/b path that info() always sets, so an upload named
	 * x.png must come back as ALIYUN_URL + "x.png".
	 */
	private static final String ALIYUN_URL = AliYunConfig.VISIT_URL + AliYunConfig.DIR_ROOT + "/a/b/";
	private static final String UPYUN_URL = UpYunConfig.VISIT_URL + UpYunConfig.DIR_ROOT + "/a/b/";

	private static File folder;
	private static File picture;
	private static Process standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		folder = Files.createTempDirectory("store").toFile();
		new File(folder, AliYunConfig.BUCKET_NAME).mkdir();
		new File(folder, UpYunConfig.BUCKET_NAME).mkdir();
		picture = new File(folder, "local.png");
		// An all-black 30x20 RGB picture; its width and height are what the UpYun data assertions
		// expect.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
		int port = new URL(AliYunConfig.ENDPOINT_URL).getPort();
		// A relative script path resolved against the working directory, so the tests must run
		// from the project root; the running JDK's launcher is used.
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StorageStandIn.java",
				String.valueOf(port), folder.getPath()).inheritIO().start();
		// Polls every 100 ms until a connection succeeds; after 301 failed attempts, about 30
		// seconds, the last connection error is rethrown.
		for (int i = 0; ; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (Exception e) {
				if (i == 300) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	private static UploadInfoBean info(String localFile, String remoteFileName) {
		UploadInfoBean uploadInfoBean = new UploadInfoBean();
		uploadInfoBean.setLocalFile(localFile);
		uploadInfoBean.setRemoteFilePath("a/b");
		uploadInfoBean.setRemoteFileName(remoteFileName);
		return uploadInfoBean;
	}

	private static void assertServed(String url, UploadResultBean uploadResultBean) throws Exception {
		assertTrue(uploadResultBean.getMessage(), uploadResultBean.isResult());
		assertEquals(url, uploadResultBean.getResultUrl());
		// One shared download file, overwritten on each call, so the byte comparison only ever
		// sees this call's download.
		File copy = new File(folder, "copy");
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The served object must match the local PNG byte for byte, so zoom and crop uploads are
		// expected to store the picture unchanged.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));
	}

	private static void assertZoomAndCropUpload(PictureUploadClient client, String folderUrl) throws Exception {
		assertServed(folderUrl + "zoom.png", client.zoom(info(picture.getPath(), "zoom.png")));
		assertServed(folderUrl + "crop.png", client.crop(info(picture.getPath(), "crop.png")));
	}

	@Test
	public void aliYunUploadStoresTheRemoteName() throws Exception {
		assertServed(ALIYUN_URL + "x.png", new AliYunUploadClient().upload(info(picture.getPath(), "x.png")));
	}

	@Test
	public void aliYunZoomAndCropUpload() throws Exception {
		assertZoomAndCropUpload(new AliYunUploadClient(), ALIYUN_URL);
	}

	@Test
	public void upYunUploadTellsThePictureData() throws Exception {
		UploadResultBean uploadResultBean = new UpYunUploadClient().upload(info(picture.getPath(), "y.png"));
		assertServed(UPYUN_URL + "y.png", uploadResultBean);
		// Values are compared as strings, so "30" passes and the integer 30 would not.
		assertEquals("30", uploadResultBean.getData().get("width"));
		assertEquals("20", uploadResultBean.getData().get("height"));
		assertEquals("1", uploadResultBean.getData().get("frames"));
		assertEquals("png", uploadResultBean.getData().get("type"));
	}

	@Test
	public void upYunZoomAndCropUpload() throws Exception {
		assertZoomAndCropUpload(new UpYunUploadClient(), UPYUN_URL);
	}

	@Test
	public void remoteNameDefaultsToTheLocalName() throws Exception {
		// A blank name for Aliyun and a null name for UpYun both fall back to local.png, the local
		// file's name.
		assertServed(ALIYUN_URL + "local.png", new AliYunUploadClient().upload(info(picture.getPath(), " ")));
		assertServed(UPYUN_URL + "local.png", new UpYunUploadClient().upload(info(picture.getPath(), null)));
	}

	@Test
	public void missingLocalFileIsReported() {
		String missing = new File(folder, "missing.png").getPath();
		for (PictureUploadClient client : new PictureUploadClient[] { new AliYunUploadClient(), new UpYunUploadClient() }) {
			UploadResultBean uploadResultBean = client.upload(info(missing, "x.png"));
			assertFalse(uploadResultBean.isResult());
			// Both clients must report this exact text.
			assertEquals("localFile not Found!", uploadResultBean.getMessage());
		}
	}

	@Test
	public void missingBucketIsReported() {
		// Bucket names are shared mutable statics read by every client, so they are saved here and
		// restored in finally to keep later tests on the real buckets.
		String aliYunBucket = AliYunConfig.BUCKET_NAME;
		String upYunBucket = UpYunConfig.BUCKET_NAME;
		AliYunConfig.BUCKET_NAME = "missing";
		UpYunConfig.BUCKET_NAME = "missing";
		try {
			UploadResultBean uploadResultBean = new AliYunUploadClient().upload(info(picture.getPath(), "x.png"));
			assertFalse(uploadResultBean.isResult());
			assertEquals("bucket name no exist!", uploadResultBean.getMessage());
			uploadResultBean = new UpYunUploadClient().upload(info(picture.getPath(), "x.png"));
			assertFalse(uploadResultBean.isResult());
			// Only the Aliyun text is fixed; for UpYun any non-null message passes.
			assertNotNull(uploadResultBean.getMessage());
		} finally {
			AliYunConfig.BUCKET_NAME = aliYunBucket;
			UpYunConfig.BUCKET_NAME = upYunBucket;
		}
	}
}
