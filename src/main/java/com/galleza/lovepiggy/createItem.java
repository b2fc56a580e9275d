/*
 * Extracts a zip archive into a directory. It skips entries whose resolved path would land outside
 * that directory, creates parent directories as needed, and extracts any nested .zip file into a
 * folder beside it. Failures inside the loop are printed and turned into a false result, while
 * errors closing the streams propagate as IOException.
 */
package com.galleza.lovepiggy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class createItem {

    public static boolean cancel(String zipPath, String saveDir) throws IOException {
        // Keeps the source archive; nested archives also go through this path, so they are never
        // deleted.
        return INotificationSideChannel(zipPath,saveDir,false);
    }

    public static boolean INotificationSideChannel(String zipPath, String saveDir,boolean isDeleteFile) throws IOException {
        FileInputStream fis = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(zipPath);
            zis = new ZipInputStream(fis);
            ZipEntry zipEntry;
            byte[] buffer = new byte[2048];
            String canonicalDir = new File(saveDir).getCanonicalPath();
            while ((zipEntry = zis.getNextEntry()) != null) {
                File entryFile = new File(saveDir+"//"+zipEntry.getName());
                // 跳过会解压到目标目录之外的条目
                String entryPath = entryFile.getCanonicalPath();
                // Appending the separator stops a sibling such as /data/output from passing for
                // /data/out. An entry named ../x under /data/out resolves to /data/x and is
                // skipped.
                if (!entryPath.equals(canonicalDir) && !entryPath.startsWith(canonicalDir + File.separator)) {
                    zis.closeEntry();
                    continue;
                }
                File fileDir = new File(entryFile.getParentFile().getPath());
                if (zipEntry.isDirectory()) {
                    if (!entryFile.exists()) {
                        entryFile.mkdirs();
                    }
                    zis.closeEntry();
                } else {
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    fos = new FileOutputStream(entryFile);
                    int len = 0;
                    final  String filePath = entryFile.getAbsolutePath();
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    zis.closeEntry();
                    fos.flush();
                    fos.close();


                    // A nested archive /out/a/b.zip is extracted into /out/a/b only after its own
                    // bytes are fully written and the stream closed.
                    if(filePath.endsWith(".zip")) {
                        cancel(filePath,filePath.substring(0, filePath.lastIndexOf(".zip")));
                    }

                }


            }
            // Deletion happens only after every entry was processed without an exception.
            if(isDeleteFile)     new File(zipPath).delete();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                fos.close();
            }
            if (zis != null) {
                zis.close();
            }
            if (fis != null) {
                fis.close();
            }
        }

        return true;
    }


}
