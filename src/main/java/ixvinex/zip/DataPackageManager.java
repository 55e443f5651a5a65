package ixvinex.zip;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

public class DataPackageManager {
	
	private static DataPackageManager _instance = null;

	/**
	 * Copy buffer size in bytes for extraction.
	 */
	private final static int BUFF_SIZE = 4096;
	public static final String DATA_PACKAGE_NAME = "/data/data/com.fruitslice.slicefruit2211/files/data.zip";
	public static final String DATA_PACKAGE_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.fruitslice.slicefruit2211/";
	public static final String DATA_PACKAGE_DIR_IMAGE = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.fruitslice.slicefruit2211/data/imgs/";

	private DataPackageManager() {
		try {
			getKey();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void getKey() throws Exception{
	}

	public static DataPackageManager getInstance() {
		// Not synchronized; the first call from two threads at once could create two instances.
		if (_instance == null) {
			_instance = new DataPackageManager();
		}
		return _instance;
	}

	public void unpackDataPackageFromAssets() throws IOException {
		extractSelectFilesWithInputStream();
	}

	/**
	 * 括展文件
	 */
	public void extractSelectFilesWithInputStream() {
		try {
			File packageFile = new File(DataPackageManager.DATA_PACKAGE_NAME);
			
			ZipFile zipFile = new ZipFile(packageFile);
			// The password is set only when the archive reports encryption.
			if (zipFile.isEncrypted()) {
				zipFile.setPassword("ZIP_PASSWORD_PLACEHOLDER");
			}
			List<FileHeader> fileHeaders = (List<FileHeader>) zipFile.getFileHeaders();
			// Trailing separator stops a sibling directory sharing the prefix from passing the
			// check below.
			String canonicalDir = new File(DataPackageManager.DATA_PACKAGE_DIR).getCanonicalPath() + File.separator;
			
			String entryPath = null;
			for (FileHeader fileHeader : fileHeaders) {
				// Only entries whose name contains a dot are extracted; the rest are skipped.
				if ((fileHeader != null) && fileHeader.getFileName().contains(".")) {
					entryPath = DataPackageManager.DATA_PACKAGE_DIR + fileHeader.getFileName();
					File extractedFile = new File(entryPath);

					// Skip entries that would land outside the target directory
					if (!extractedFile.getCanonicalPath().startsWith(canonicalDir)) {
						Thread.sleep(10);
						continue;
					}

					/*
					 * folders, it will create a new folder. Otherwise create direction.
					 */
					if (fileHeader.isDirectory()) {
						extractedFile.mkdirs();
						// Goes on with the entries after the directory entry.
						continue;
					}
					// Create parent directions always, and can't be exists (about
					// mkdirs)
					File parentDir = extractedFile.getParentFile();

					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}

					ZipInputStream is = zipFile.getInputStream(fileHeader);
					OutputStream os = new FileOutputStream(extractedFile);
					int readLen = -1;

					byte[] buff = new byte[DataPackageManager.BUFF_SIZE];

					/*
					 * We have a try cache to read files in zip, because if we load all cache into InputSteam and
					 * save at first time, maybe it will down to error..., so loading to buff and saving to
					 * ouputstrem.
					 */
					try {
						while ((readLen = is.read(buff)) != -1) {
							os.write(buff, 0, readLen);
						}
					} finally {
						// Both streams are closed whether the copy succeeds or throws.
						is.close();
						os.close();
					}

					// Copies attributes stored in the zip header onto the written file.
					UnzipUtil.applyFileAttributes(fileHeader, extractedFile);

					// Pauses 10 ms per entry.
					Thread.sleep(10);
				} else {
					Thread.sleep(10);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getPhotoDirAbsolutePath() {
		return DATA_PACKAGE_DIR + PHOTO_DIR + File.separator;
	}

	public static final String PHOTO_DIR = "photos";

}
