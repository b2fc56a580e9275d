/*
 * Extracts a zip file into a target directory and refuses any entry whose canonical path falls
 * outside it. Nested .zip entries are extracted into sibling directories named after them. unzip
 * returns false when an entry or read fails, and isInside performs the containment check.
 */
package com.galleza.lovepiggy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/*
 * 压缩解压类
 */

public class ZipExtractor {

  /**
   * 解压zip到指定的路径
   *
   * @param zipfileString ZIP的名称
   * @param outPathString 要解压缩路径
   */
  public static boolean unzip(String zipfileString, String outPathString) throws IOException {
    ZipInputStream inZip = null;
    FileOutputStream out = null;
    FileInputStream fileInputStream = null;

    boolean isSucc = false;
    try {
      // Canonical form resolves links and dot segments and drops trailing separators, giving the
      // base that isInside compares against.
      String basePath = new File(outPathString + "//").getCanonicalPath();
      fileInputStream = new FileInputStream(zipfileString);
      inZip = new ZipInputStream(fileInputStream);
      ZipEntry zipEntry;
      String szName;
      while ((zipEntry = inZip.getNextEntry()) != null) {
        szName = zipEntry.getName();

        File rf = new File(outPathString + "//" + szName);
        // This IOException is caught by the catch below. A bad entry therefore ends extraction,
        // leaves files already written in place and makes unzip return false.
        if (!isInside(basePath, rf)) {
          throw new IOException("Entry is outside of the target directory: " + szName);
        }
        File rfFilter = new File(rf.getParentFile().getPath());
        if (zipEntry.isDirectory()) {
          if (!rf.exists()) {
            rf.mkdirs();
          }
          inZip.closeEntry();
        } else {
          if (!rfFilter.exists()) {
            rfFilter.mkdirs();
          }
          out = new FileOutputStream(rf);
          String filePath = rf.getAbsolutePath();
          int len;
          byte[] buffer = new byte[2048];
          while ((len = inZip.read(buffer)) != -1) {
            out.write(buffer, 0, len);
          }
          inZip.closeEntry();
          out.flush();
          out.close();

          // 嵌套的zip解压到同名目录
          if (filePath.endsWith(".zip")) {
            // For example, out/a/b.zip is extracted into out/a/b; the nested archive file itself
            // is kept and the recursive result is ignored.
            String deCompressionPath = filePath.substring(0, filePath.lastIndexOf(".zip"));
            unzip(filePath, deCompressionPath);
          }
        }
      }
      isSucc = true;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        out.close();
      }
      if (inZip != null) {
        inZip.close();
      }
      if (fileInputStream != null) {
        fileInputStream.close();
      }
    }

    return isSucc;
  }

  private static boolean isInside(String basePath, File file) throws IOException {
    String filePath = file.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    // The separator suffix stops a sibling such as /data/out2 from passing as inside /data/out.
    return filePath.equals(basePath) || filePath.startsWith(prefix);
  }
}
