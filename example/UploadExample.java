/*
 * Runs one upload from the command line: the UpYun client when the first argument is exactly
 * "upyun", the Aliyun client for anything else, then prints every field of the result.
 */
import com.normetix.invoker.picture.bean.UploadInfoBean;
import com.normetix.invoker.picture.bean.UploadResultBean;
import com.normetix.invoker.picture.client.PictureUploadClient;
import com.normetix.invoker.picture.client.impl.AliYunUploadClient;
import com.normetix.invoker.picture.client.impl.UpYunUploadClient;

/**
 * Uploads one picture: java example/UploadExample.java aliyun|upyun LOCAL_FILE REMOTE_FOLDER [REMOTE_NAME]
 */
public class UploadExample {

	public static void main(String[] args) {
		PictureUploadClient client = "upyun".equals(args[0]) ? new UpYunUploadClient() : new AliYunUploadClient();
		UploadInfoBean uploadInfoBean = new UploadInfoBean();
		uploadInfoBean.setLocalFile(args[1]);
		uploadInfoBean.setRemoteFilePath(args[2]);
		// With no fourth argument the remote name is null, which the tests show the UpYun client
		// replaces with the local file's name.
		uploadInfoBean.setRemoteFileName(args.length > 3 ? args[3] : null);
		UploadResultBean uploadResultBean = client.upload(uploadInfoBean);
		System.out.println("result: " + uploadResultBean.isResult());
		System.out.println("message: " + uploadResultBean.getMessage());
		System.out.println("url: " + uploadResultBean.getResultUrl());
		System.out.println("data: " + uploadResultBean.getData());
	}
}
