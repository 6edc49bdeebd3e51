/*
 * Uploads local files to Alibaba Cloud OSS and returns public URLs made from a CDN base plus the
 * object name. initOSS must run first: it stores the context used for the device ID and builds the
 * client, whose credential provider fetches temporary STS credentials over the network whenever
 * the SDK asks for them. uploadFile, and uploadImage which adds ".jpg", does one asynchronous put
 * and reports through a callback. It can skip the upload by returning a URL cached under a key
 * derived from the file path. uploadFileList runs one blocking put per file in parallel coroutines
 * and posts the URLs to a LiveData, with null in place of each failure.
 */
package com.bp.xx.common.oss

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bp.xx.common.app.AppConfig
import com.bp.xx.common.data.network.NetworkModule
import com.bp.xx.common.data.network.payload.StsTokenPayload
import com.bp.xx.common.data.network.utils.safeCommonResult
import com.bp.xx.framework.ext.GlobalApp
import com.bp.xx.framework.utils.DeviceInfoUtils
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.framework.utils.StoreUtils
import com.bp.xx.framework.utils.Timber
import com.bp.xx.framework.utils.kit.FileKit
import com.bp.xx.network.utils.NetworkResult
import com.bp.xx.network.utils.safeApiCall
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class OssService private constructor() {
    companion object {
        /**
         * Concurrent first accesses get one shared object, but it cannot upload until initOSS has
         * set application and mOss.
         */
        val instance: OssService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OssService()
        }

        /**
         * Prefix of the StoreUtils keys under which uploaded URLs are cached; uploadFile joins it
         * with the full file path.
         */
        private const val OssTemp = "ArgsOssPath"

        private const val TAG = "OssService"

        /** Public base URL of the uploaded objects: the setting "huantu.oss.cdn". */
        private val cdnBase: String
            get() = System.getProperty("huantu.oss.cdn") ?: "http://cdn.example/"
    }

    /**
     * Assigned only by initOSS; an upload before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mOss: OSS

    /**
     * Read inside getFederationToken for the Android ID sent with the STS request, so it must be
     * set before the client first asks for credentials.
     */
    private lateinit var application: Context

    private fun createOss(): OSS {
        val credentialProvider: OSSCredentialProvider =
            object : OSSFederationCredentialProvider() {
                // The SDK calls this when it needs credentials, and runBlocking holds that thread
                // until the STS request finishes. The method returns null whenever the request
                // does not end in NetworkResult.Success, which leaves the SDK without credentials
                // for that attempt.
                override fun getFederationToken(): OSSFederationToken? {
                    var token: OSSFederationToken? = null
                    LogUtils.d(TAG, "开始更新Oss临时凭证")
                    runBlocking {
                        val response = safeCommonResult(safeApiCall {
                            NetworkModule.providerXKeysApiService().getStsToken(
                                StsTokenPayload(
                                    "demo-bucket", "aliyun",
                                    DeviceInfoUtils.getAndroidID(application)
                                )
                            )
                        })
                        if (response is NetworkResult.Success) {
                            token = OSSFederationToken(
                                response.data.access_key,
                                response.data.secret_key,
                                response.data.sts_token,
                                60
                            )
                        }
                    }
                    // 只记录是否获取成功，不输出凭证内容
                    LogUtils.d(TAG, "更新Oss临时凭证:${token != null}")
                    return token
                }
            }

        val conf = ClientConfiguration()
        // 15 * 1000 gives 15000 milliseconds for both the connection and the socket timeouts.
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        // The "huantu.oss.endpoint" system property overrides the endpoint; without it the
        // Shenzhen endpoint is used.
        val endPoint = System.getProperty("huantu.oss.endpoint") ?: "https://oss-cn-shenzhen.aliyuncs.com"
        // The client gets GlobalApp() as its context, not the context passed to initOSS.
        return OSSClient(GlobalApp(), endPoint, credentialProvider, conf)
    }

    /**
     * 初始化阿里OSS
     * @param context Application
     */
    fun initOSS(context: Context) {
        // Set before createOss so that the credential provider can read it when the SDK later asks
        // for a token.
        application = context
        Log.i(TAG, "initOSS: ")
        if (AppConfig.isDebug) {
            OSSLog.enableLog()
        }
        // Calling initOSS again replaces the client with a new one.
        mOss = createOss()
    }

    /**
     * 单个文件上传
     * @param filePath 上传的文件全路径名
     * @param useCache 是否使用缓存
     * @param callback 回调 like：(url, errorCode)
     */
    fun uploadFile(
        filePath: String,
        fileNameWithSuffix: String? = null,
        useCache: Boolean = false,
        callback: ((String?, String?) -> Unit)?
    ) {
        //文件名称
        val fileName = fileNameWithSuffix ?: FileKit.getFileName(filePath)
        Log.i("faceApiAging", "uploadFile-fileName: $fileName")
        //文件全称,为键值存储，便于缓存
        val cacheName = "$OssTemp" + "_" + filePath
        // The key depends only on filePath. For "/sdcard/a.jpg" it is "ArgsOssPath_/sdcard/a.jpg",
        // so a later call for the same path finds the same entry even if it passes a different
        // fileNameWithSuffix.
        Log.i("faceApiAging", "uploadFile-cacheName: $cacheName")
        //存在本地缓存，直接返回
        if (useCache) {
            // An empty or null value counts as a miss and falls through to the upload. On a hit
            // the callback runs at once on the caller's thread, before this method returns.
            val obj = StoreUtils.getString(cacheName, "")
            if (!obj.isNullOrEmpty()) {
                callback?.invoke(obj, null)
                return
            }
        }
        //注意每次上传文件的名称都不相同，防止被覆盖
        val put = PutObjectRequest("demo-bucket", fileName, filePath)

        // The call returns at once; the outcome arrives later through onSuccess or onFailure.
        mOss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    val aliPath = cdnBase + fileName
                    Timber.v(TAG) {
                        String.format("upload Success aliPath:%s", aliPath)
                    }
                    LogUtils.i("faceApiAging", "onSuccess图片，aliPath==oss_url=$aliPath")
                    // Stored whatever useCache was, so a later call with useCache = true for the
                    // same path returns this URL without uploading.
                    StoreUtils.put(cacheName, aliPath)
                    callback?.invoke(aliPath, null)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // 请求异常
                    Timber.e(TAG) {
                        String.format(
                            "onFailure client error:%s,server error:%s",
                            clientException?.cause ?: "null",
                            serviceException?.errorCode ?: "null"
                        )
                    }
                    LogUtils.i(
                        "faceApiAging",
                        "onFailure 图片，cause=${serviceException?.cause}"
                    )
                    LogUtils.i(
                        "faceApiAging",
                        "onFailure 图片，errorCode=${serviceException?.errorCode}"
                    )
                    // A client-side failure has no service exception, so the callback then
                    // receives (null, null).
                    callback?.invoke(null, serviceException?.errorCode)
                }
            })
    }

    /**
     * 图片上传
     * @param filePath 上传的文件全路径名
     * @param imageName 上传名称
     * @param useCache 是否使用缓存
     * @param callback 回调 like：(url, errorCode)
     */
    fun uploadImage(
        filePath: String,
        imageName: String,
        useCache: Boolean = false,
        callback: ((String?, String?) -> Unit)?
    ) {
        // The object name always gets a ".jpg" suffix, whatever the file's real format.
        uploadFile(filePath, "$imageName.jpg", useCache, callback)
    }

    /**
     * 文件批量上传
     * @param filePathList 上传的文件全路径名列表
     * @param observer  回调结果
     */
    fun uploadFileList(
        filePathList: List<String>,
        observer: MutableLiveData<List<String?>>
    ) {
        // Catches any exception that escapes the coroutine and posts one null per input path, so
        // the observer still gets a list of the expected size.
        val exceptionHandler = object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
                Timber.e(TAG) {
                    "捕获到协程全局异常"
                }
                observer.postValue(arrayOfNulls<String>(filePathList.size).toList())
            }
        }
        // Each call starts a new coroutine on the IO dispatcher in its own scope, which no
        // lifecycle cancels.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            val resultList = mutableListOf<PutObjectResult>()
            val deferredTasks = mutableListOf<Deferred<PutObjectResult>>()
            Timber.v(TAG) {
                "开始上传，文件数量[${filePathList.size}]"
            }
            val startUploadTime = System.currentTimeMillis()
            //循环创建任务
            filePathList.forEach { filePath ->
                //文件名称
                val fileName = FileKit.getFileName(filePath)
                //注意每次上传文件的名称都不相同，防止被覆盖
                val put = PutObjectRequest("demo-bucket", fileName, filePath)
                // All tasks are started before any is awaited, so the blocking putObject calls run
                // side by side on IO threads.
                deferredTasks.add(async {
                    val result: PutObjectResult = try {
                        mOss.putObject(put)
                    } catch (e: ClientException) {
                        e.printStackTrace()
                        Timber.e(TAG) {
                            "上传[$filePath]失败，捕获到客户端异常"
                        }
                        // A client error becomes a result with status 400 instead of a thrown
                        // exception, so awaitAll still completes and the file is counted as
                        // failed.
                        PutObjectResult().apply { statusCode = 400; }
                    } catch (e: ServiceException) {
                        e.printStackTrace()
                        Timber.e(TAG) {
                            "上传[$filePath]失败，捕获到服务器异常，errorCode[${e.statusCode}]"
                        }
                        // A service error keeps the server's status code, and the later check
                        // counts anything other than 200 as a failure.
                        PutObjectResult().apply { statusCode = e.statusCode; }
                    }
                    result
                })
            }
            //批量执行任务
            resultList.addAll(deferredTasks.awaitAll())
            Timber.v(TAG) {
                "所有文件上传完毕，耗时[${(System.currentTimeMillis() - startUploadTime) / 1000F}]"
            }
            val ossUrlList = mutableListOf<String?>()
            var successNum = 0 // 上传成功文件数量
            var failNum = 0 // 上传失败文件数量
            resultList.indices.forEach { index ->
                if (resultList[index].statusCode == 200) {
                    val filePath = filePathList[index]
                    // Built the same way as in uploadFile. For "/a/b.png" the entry is cdnBase +
                    // "b.png", and unlike uploadFile it is not written to the cache.
                    ossUrlList.add(
                        cdnBase + FileKit.getFileName(
                            filePath
                        )
                    )
                    successNum++
                } else {
                    ossUrlList.add(null)
                    failNum++
                }
            }
            Timber.e(TAG) {
                "上传成功文件数量[$successNum] 上传失败文件数量[$failNum]"
            }
            // postValue hands the list to the main thread: one entry per input path, in input
            // order. An empty input list gives an empty result.
            observer.postValue(ossUrlList)
        }
    }
}
