/*
 * Groups file helpers built on java.io.File: name and parent lookups that throw when the path is
 * not an existing regular file, directory creation through create and ensureFolder, zip
 * extraction, stream copying, searching a directory by name or suffix, and reading a text file
 * into one string. Picture directories join a public or app-specific base folder with a subfolder
 * name read by GlobalApp().getStringByName, and each is created on demand through create.
 * copyFileCheckPermission checks API level and write permission before calling copyFile, and falls
 * back to the source path.
 */
package com.bp.xx.framework.utils.kit

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Environment
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.framework.ext.getStringByName
import com.bp.xx.framework.ext.hasPermissions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.zip.ZipFile

object FileKit {
    /**
     * Resource name looked up through getStringByName to get the picture subfolder name used by
     * the getXxxFile helpers.
     */
    private val imagesDirResName = "modular_images_dir"

    private fun getParentFile(filePath: String?) =
        File(filePath).run {
            // Both a missing path and a directory throw, so only an existing regular file reaches
            // parentFile.
            if (!exists() || !isFile) {
                throw NullPointerException("file must exists or isFile")
            }
            parentFile!!
        }

    fun getParentFilePath(filePath: String?) = getParentFile(filePath).absolutePath!!

    fun getParentFileName(filePath: String?) = getParentFile(filePath).name!!

    /**
     * True only when the path is non-null, exists and delete succeeds; null or missing paths give
     * false.
     */
    fun deleteFile(filePath: String?) =
        filePath?.run { File(this).takeIf { it.exists() }?.delete() == true } ?: false

    fun String?.asFileExist() = this?.let { File(this).exists() } ?: false

    fun getCachePicturesFile(): File {
        val app = GlobalApp()
        // With external storage mounted the app's external cache is used, otherwise the public
        // Downloads directory.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(GlobalApp().externalCacheDir, app.getStringByName(imagesDirResName)).create()
        } else {
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app.getStringByName(imagesDirResName)
            ).create()
        }
    }

    fun getPicturesFile(): File {
        val app = GlobalApp()
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            app.getStringByName(imagesDirResName)
        ).create()
    }

    fun getDCIMFile(): File {
        val app = GlobalApp()
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            app.getStringByName(imagesDirResName)
        ).create()
    }

    fun getFaceFaceCacheDir(): File {
        return File("${GlobalApp().externalCacheDir}/FaceFake").create()
    }

    fun getLoopArtPictureFile(): File {
        val app = GlobalApp()
        return File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), app.getStringByName(imagesDirResName)).create()
    }

    /**
     * Returns the same File whether or not mkdirs succeeded, so the directory may still be absent
     * afterwards.
     */
    fun File.create(): File {
        if (!exists()) {
            mkdirs()
        }
        return this
    }

    /**
     * maxDepth(1) visits only the directory and its direct children; the extension test is
     * case-sensitive, and the result is empty when nothing matches or the directory is missing.
     */
    fun finFilePath(dir: String): String {
        val jsonFile = File(dir)
            .walk()
            .maxDepth(1)
            .filter { it.isFile } // 仅保留文件（过滤文件夹）
            .filter { it.extension == "json" } // 保留 JSON 文件
            .firstOrNull() // 获取第一个
        return jsonFile?.absolutePath ?: ""
    }

    /**
     * 获取文件名（不含后缀）
     */
    fun getFileNameExcludeSuffix(filePath: String): String {
        val file = File(filePath).also {
            if (!it.exists() || !it.isFile) {
                throw NullPointerException("file must exists or isFile")
            }
        }
        val fileName = file.name
        // Keeps everything before the last dot, e.g. "a.b.png" gives "a.b"; a name with no dot
        // makes substring(0, -1) throw.
        return fileName.substring(0, fileName.lastIndexOf("."))
    }

    fun getFileSuffix(filePath: String): String {
        val fileName = getFileName(filePath)
        // Keeps the dot, e.g. "a.b.png" gives ".png".
        return fileName.substring(fileName.lastIndexOf("."), fileName.length)
    }

    fun getFileName(filePath: String): String =
        File(filePath).also {
            if (!it.exists() || !it.isFile) {
                throw NullPointerException("file must exists or isFile")
            }
        }.name

    @Throws(IOException::class)
    fun unzip(file: File, targetDir: String) {
        ensureFolder(targetDir)
        val zipFile = ZipFile(file)
        try {
        val targetCanonicalPath = File(
            String(("$targetDir${File.separator}").toByteArray(charset("8859_1")), Charset.forName("GB2312"))
        ).canonicalPath
        // The trailing separator stops a sibling such as "/out2" from passing as inside "/out".
        val targetPrefix =
            if (targetCanonicalPath.endsWith(File.separator)) targetCanonicalPath
            else targetCanonicalPath + File.separator

        // 获取所有的 entries
        val entries = zipFile.entries()

        // 遍历所有 entries
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            val entryInputStream = zipFile.getInputStream(entry)

            // 构建目标文件路径
            val entryOutputFile =
                File(String(("$targetDir${File.separator}${entry.name}").toByteArray(charset("8859_1")), Charset.forName("GB2312")))

            // canonicalPath resolves ".." segments, so an entry like "../x" fails this check and
            // aborts extraction; files already written stay on disk.
            if (!entryOutputFile.canonicalPath.startsWith(targetPrefix)) {
                entryInputStream.close()
                zipFile.close()
                throw IOException("zip entry is outside of the target dir: ${entry.name}")
            }

            if (entry.isDirectory) {
                ensureFolder(entryOutputFile.absolutePath)
                entryInputStream.close()
                continue
            }

            // Parent folders are created here because an entry's directory may come later in the
            // archive or not at all.
            if (!entryOutputFile.exists()) {
                entryOutputFile.parentFile?.let { ensureFolder(it.absolutePath) }
                entryOutputFile.createNewFile()
            }

            // 写入文件
            FileOutputStream(entryOutputFile).use { fileOutputStream ->
                val buffer = ByteArray(1024 * 1024)
                var len: Int
                // Copies in 1 MiB chunks until read returns -1.
                while (entryInputStream.read(buffer).also { len = it } > 0) {
                    fileOutputStream.write(buffer, 0, len)
                }
            }

            // 关闭流
            entryInputStream.close()
        }
        } finally {
            zipFile.close()
        }
    }

    /**
     * 全量拷贝
     *
     * @param srcFile  源文件路径
     * @param destFile  目标文件路径
     * @return 是否拷贝成功
     */
    fun copyFile(srcFile: String, destFile: String): Boolean = try {
        // Any exception, including a missing source, yields false; the destination is truncated
        // first, so a failed copy can leave a partial file.
        FileInputStream(srcFile).use { inStream: InputStream ->
            FileOutputStream(destFile).use { fs: OutputStream ->
                val buffer = ByteArray(1024)
                var len: Int
                while (inStream.read(buffer).also { len = it } > 0) {
                    fs.write(buffer, 0, len)
                }
            }
        }
        true
    } catch (e: Exception) {
        false
    }

    /**
     * True only for an existing regular file, not a directory.
     */
    fun String.existsFile() = File(this).run { exists() && isFile }

    fun ensureFolder(filePath: String) {
        // An existing path, even a regular file, is left as is, and the mkdirs result is ignored.
        File(filePath).takeUnless { it.exists() }?.run { mkdirs() }
    }

    fun deleteFolder(dirPath: String?): Boolean {
        if (dirPath == null) {
            return false
        }
        val file = File(dirPath)
        // A null, missing or non-directory path returns false.
        if (!file.exists() || !file.isDirectory) {
            return false
        }
        // 删除失败时停止，但仍返回 true
        file.walkBottomUp().forEach {
            if (!it.delete()) {
                return true
            }
        }
        return true
    }

    @Throws(IOException::class)
    fun markDirAsNoMedia(dirPath: String): Boolean {
        val file = File(dirPath)
        if (!file.exists() || !file.isDirectory) {
            return false
        }
        // Android's media scanner skips directories containing .nomedia; an existing marker counts
        // as success, otherwise the createNewFile result is returned.
        val noMediaFile = File(dirPath, ".nomedia")
        if (noMediaFile.exists()) {
            return true
        }
        return noMediaFile.createNewFile()
    }

    fun rename(sourcePath: String, targetPath: String) {
        // A missing source is ignored, and the renameTo result is not reported.
        File(sourcePath).takeIf { it.exists() }?.run {
            val newFile = File(targetPath)
            renameTo(newFile)
        }
    }

    fun copyFileCheckPermission(context: Context, srcFile: String,destFile:String): String {
        val isSdk30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        val hasPermission = context.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // From API 30 the permission is not checked at all.
        if (isSdk30 || hasPermission){
            return when {
                // An existing destination is returned without copying, so it is never refreshed; a
                // failed copy returns srcFile instead.
                File(destFile).exists() -> {
                    destFile
                }
                copyFile(srcFile,destFile) -> {
                    destFile
                }
                else -> {
                    srcFile
                }
            }
        }else{
            return srcFile
        }
    }

    /**
     * Matches the name with or without its extension; the first hit in listFiles order is
     * returned, or null when the directory is missing or nothing matches.
     */
    fun findFile(path: String, name: String) =
        File(path).takeIf { it.exists() && it.isDirectory }?.let {
            it.listFiles { file ->
                file.nameWithoutExtension == name || file.name == name
            }?.takeIf { it.isNotEmpty() }?.get(0)
        }

    /**
     * Never returns null: with no match it tries name.ext for each extension in turn and returns
     * the last candidate even if absent, e.g. ("/d", "a", "png", "jpg") with nothing present gives
     * "/d/a.jpg".
     */
    fun findFile(path: String, name: String, vararg extension: String): File {
        val file = findFile(path, name)
        if (file == null) {
            var newFile = File(path, name)
            extension.forEach {
                newFile = File(path, name + ".${it}")
                if (newFile.exists()) {
                    return newFile
                }
            }
            return newFile
        }
        return file
    }

    private fun getFilesAllName(path: String?): List<String>? {
        val file = File(path)
        // listFiles returns null when the path is not a readable directory.
        val files = file.listFiles() ?: return null
        val s = ArrayList<String>()
        for (file1 in files) {
            s.add(file1.name)
        }
        return s
    }

    fun getFileByFileSuffixName(dirPath: String?, suffixName: String): File? {
        val allName = getFilesAllName(dirPath) ?: ArrayList()
        for (i in allName) {
            // A plain endsWith, so "png" also matches "xpng"; the first name in listing order
            // wins.
            if (i.endsWith(suffixName)) {
                return File(dirPath + File.separator + i)
            }
        }
        return null
    }

    fun getFileByFileSuffixName(dirPath: String?, vararg suffixNames: String): File? {
        // Suffixes are tried in argument order, so an earlier suffix wins over files matching a
        // later one.
        for (suffixName: String in suffixNames) {
            val file = getFileByFileSuffixName(dirPath, suffixName) ?: continue
            return file
        }
        return null
    }


    fun file2JsonStr(filePath: String): String? {
        val input: InputStream = try {
            // A missing file throws FileNotFoundException, an IOException, so the method returns
            // null.
            FileInputStream(File(filePath))
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return file2JsonStr(input)
    }

    fun file2JsonStr(input: InputStream): String? {
        val jsonStr = StringBuilder()
        try {
            val isr = InputStreamReader(
                input
            )
            val reader = BufferedReader(isr)
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // readLine drops line terminators, so lines are joined with no separator, e.g.
                // "a\nb" becomes "ab"; the platform default charset decodes the bytes.
                jsonStr.append(line)
            }
            input.close()
            reader.close()
            isr.close()
            return jsonStr.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            // On a read error the stream is closed quietly and null is returned.
            runCatching { input.close() }
        }
        return null
    }
}
