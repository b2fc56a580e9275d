/*
 * Screens camera preview frames of an identity card or bank card on the device, then uploads one
 * good frame for OCR and copies the returned fields into the result object taken from the OCR SDK.
 * onPreviewFrame hands a frame to a background handler only while isFrameAvailable is true.
 * processFrame then converts the crop area in native code, rejects blurry frames, finds the card's
 * four corners and checks how much of the detection box the card fills. A passing frame is saved
 * as a JPEG and posted to the identity-card or bank-card upload endpoint. The response handlers
 * then call the activity on success, free the frame flag for another try, or pass an error message
 * to the activity. The handler setter must run before frames arrive, because it also supplies the
 * camera resolution that every frame step reads.
 */
package com.galleza.lovepiggy;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXBankCardResult;
import com.webank.mbank.ocr.net.EXIDCardResult;
import com.webank.mbank.ocr.net.GetBankCardResult;
import com.webank.mbank.ocr.net.GetIDCardResultFirst;
import com.webank.mbank.ocr.net.GetIDCardResultSecond;
import com.webank.mbank.ocr.net.Param;
import com.webank.mbank.ocr.net.Result;
import com.webank.mbank.ocr.net.ResultOfBank;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.mbank.ocr.ui.component.PreviewMaskView;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SearchView$UpdatableTouchDelegate implements Camera.PreviewCallback {
    private static final String TAG = SearchView$UpdatableTouchDelegate.class
            .getSimpleName();

    // 检测通过的帧数
    private long detectedFrames = 0L;
    // 识别区域像素点面积
    double rectSize = 0;
    // 当下一帧到来时, 判断是否空闲(包括检测身份证区域和上传图像结束)
    private boolean isFrameAvailable = true;
    // 客户端识别区域
    private Rect detectRect;
    // 拍照裁剪区域: 根据卡片类型选择不同区域
    private Rect previewCaptureRect = null;
    private CaptureActivity captureActivity;
    // Native层识别出的卡片坐标(已转换为屏幕方向)
    private int[] coodinates = new int[8];
    /**
     * Card corners in screen pixels, rebuilt on each frame where the detector finds a card, by
     * scaling coodinates with scaleX and scaleY.
     */
    private Point[] corners;
    private Point screenSize;
    /**
     * Set by the handler setter, not by init; x is used as the frame width and y as its height,
     * both in processFrame and in saveJpeg.
     */
    private Point cameraResolution;

    private WbCloudOcrSDK ocrSdk;
    private Handler frameHandler;
    /**
     * Chooses the detection rectangle, blur threshold, native detector, upload endpoint and result
     * handler, and whether saved frames are rotated first.
     */
    private boolean isBankCard;
    private String cardType;
    private double blurValue;
    // YUV to RGB 开始时间 (单位:毫秒)
    private long yuvStartTime;

    // 屏幕与预览的缩放比例
    private float scaleX;
    private float scaleY;

    private File frontImageFile;
    private File backImageFile;

    // 当前处理的帧序号
    private int frameIndex;
    // 连续多少帧失败后显示提示
    private int retryTime;
    /**
     * A frame whose native blur score is below this value counts as blurred; init reads it from
     * the SDK for the current card type.
     */
    private float blurThreshold;
    /**
     * Counts consecutive frames with no card border found. Together with blurTime and
     * smallWidthTime it forms a streak counter: each failing branch increments its own counter and
     * zeroes the other two, and a passing frame zeroes all three. So reaching retryTime means that
     * many failures of one kind in a row.
     */
    private int hasBorderTime = 0;
    private int blurTime = 0;
    private int smallWidthTime = 0;
    // 提示信息的显示时长
    private int outTime;
    private PreviewMaskView maskView;
    private boolean isTipEnable = true;
    /**
     * Minimum ratio of the detected card area to the detectRect area; processFrame compares areas
     * here, not widths.
     */
    private float minWidthPercent;

    private SearchView$SearchAutoComplete$1 ocrHelper;

    private EXBankCardResult bankCardResult;
    /**
     * Holds only the last incomplete bank card number, so it can be compared with the next
     * response; only its bankcardNo field is used.
     */
    private EXBankCardResult tempBankResult;
    private EXIDCardResult idCardResult;

    /**
     * requestStartTime and responseTime feed only the timing logs.
     */
    private long requestStartTime;
    long responseTime;

    public SearchView$UpdatableTouchDelegate(final WeakReference<CaptureActivity> activityReference, final boolean isBankCard) {
        this.captureActivity = activityReference.get();
        this.isBankCard = isBankCard;
        init();
    }

    /**
     * Needs captureActivity to be set already. Creates the ocr directory and the output files up
     * front so that saveJpeg can open them later. It also picks the detection rectangle, blur
     * threshold and result object by card type, then reads the shared frame-check limits.
     */
    private void init() {
        maskView = captureActivity.cancelAll();
        ocrSdk = WbCloudOcrSDK.getInstance();
        String ocrDirectory = captureActivity.getFilesDir().getAbsolutePath() + "/ocr/";
        File dir = new File(ocrDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The bank card flow also writes its single image to this front file; only identity cards
        // get a second file.
        frontImageFile = new File(ocrDirectory + "No_1.jpg");
        if (!frontImageFile.exists()) {
            try {
                frontImageFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ocrHelper = SearchView$SearchAutoComplete$1.INotificationSideChannel(captureActivity.getApplicationContext());
        screenSize = ocrHelper.INotificationSideChannel();

        if (isBankCard) {
            //银行卡没有反面
            detectRect = ocrHelper.INotificationSideChannel(screenSize);
            blurThreshold = ocrSdk.getBankCardBlur();
            bankCardResult = ocrSdk.getBankCardResult();
        } else {
            backImageFile = new File(ocrDirectory + "No_2.jpg");
            if (!backImageFile.exists()) {
                try {
                    backImageFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            detectRect = ocrHelper.GiftWishUploadImageAdapter(screenSize);
            blurThreshold = ocrSdk.getIdCardBlur();
            idCardResult = ocrSdk.getResultReturn();
        }
        // retryTime is the streak length that triggers a hint, and outTime is the delay before
        // showTip may show another one.
        minWidthPercent = ocrSdk.getSizePercent();
        retryTime = ocrSdk.getFrameCount();
        outTime = ocrSdk.getTimeLimit();
    }

    /**
     * Runs on the frame handler's thread. It advances through the blur check, corner detection and
     * area check, and ends either in finishFrame, which frees the slot for the next preview frame,
     * or in an upload that keeps the slot until its response is handled.
     */
    private void processFrame(final byte[] data, int width, int height) {
        frameIndex++;
        // Computed once, on the first frame, because cameraResolution is only known after the
        // handler setter runs. The camera frame is landscape, so screen x is matched with camera
        // y. Example: screen 720x1280 and camera 1920x1080 give scaleX = 720/1080 ≈ 0.667 and
        // scaleY = 1280/1920 ≈ 0.667.
        if (previewCaptureRect == null) {
            float widthRatio = screenSize.x / (cameraResolution.y * 1.0f);
            float hightRatio = screenSize.y / (cameraResolution.x * 1.0f);
            this.scaleX = widthRatio;
            this.scaleY = hightRatio;
            previewCaptureRect = isBankCard ? ocrHelper.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(widthRatio
                    , hightRatio) : ocrHelper.INotificationSideChannel(widthRatio, hightRatio);
        }
        WLogger.d(TAG, "screenSize:" + screenSize.toString() + "  cameraResolution:" + cameraResolution.toString());
        WLogger.d(TAG, "previewCaptureRect:" + previewCaptureRect.toString());

        yuvStartTime = System.currentTimeMillis();
        // step 1: YUV to RGB

        ScanRecNative.nativeYUV2RGB(data, width, height, previewCaptureRect.left,
                previewCaptureRect.top, previewCaptureRect.right, previewCaptureRect.bottom);
        WLogger.d(TAG, "【第" + frameIndex + "帧】nativeYUV2RGB: " + (System.currentTimeMillis() - yuvStartTime));

        // 模糊检测时长
        // step 2: 模糊检测
        long startDetect = System.currentTimeMillis();
        // The blur score is computed on the image left by nativeYUV2RGB, so the conversion must
        // come first.
        blurValue = ScanRecNative.nativeBlurDetect();
        long blurDetectEnd = System.currentTimeMillis();
        WLogger.d(TAG, "【第" + frameIndex + "帧】nativeBlurDetect[" + blurValue + "]:" + (blurDetectEnd - startDetect));

        if (blurValue < blurThreshold) {
            WLogger.d(TAG, frameIndex + "图片模糊   " + blurValue);
            blurTime++;
            hasBorderTime = 0;
            smallWidthTime = 0;
            // The hint fires only when the streak equals retryTime exactly, so it shows once per
            // streak. Later blurry frames keep counting without another hint.
            if (captureActivity.cancel() && blurTime == retryTime) {
                showTip("请重新对准，避免模糊");
            }
            finishFrame();
        } else {
            long newStartDetect = System.currentTimeMillis();
            // The detector fills eight ints, four corner pairs; a zero in the first slot is read
            // as no card found.
            int[] detected = new int[8];
            if (isBankCard) {
                ScanRecNative.nativeBankCardDetect(detected, 1.5, 2.0);
            } else {
                ScanRecNative.nativeIDCardDetect(detected, 1.5, 2.0);
            }
            long nativeIDCardDetecTime = System.currentTimeMillis();
            WLogger.d(TAG, "nativeIDCardDetect:" + (nativeIDCardDetecTime - newStartDetect));
            if (detected[0] != 0) {
                // 将检测坐标转换为屏幕方向
                int p0y = detected[0];
                int p0x = detected[1];
                int p1y = detected[2];
                int p1x = detected[3];
                int p2y = detected[4];
                int p2x = detected[5];
                int p3y = detected[6];
                int p3x = detected[7];
                coodinates[0] = height - p0x;
                coodinates[1] = p0y;
                coodinates[2] = height - p1x;
                coodinates[3] = p1y;
                coodinates[4] = height - p2x;
                coodinates[5] = p2y;
                coodinates[6] = height - p3x;
                coodinates[7] = p3y;
                corners = new Point[]{
                        new Point((int) (coodinates[0] * scaleX), (int) (coodinates[1] * scaleY)),
                        new Point((int) (coodinates[2] * scaleX), (int) (coodinates[3] * scaleY)),
                        new Point((int) (coodinates[4] * scaleX), (int) (coodinates[5] * scaleY)),
                        new Point((int) (coodinates[6] * scaleX), (int) (coodinates[7] * scaleY))
                };
                // The four values returned for consecutive corner pairs serve as the sides of the
                // quadrilateral in the area formula below.
                double width1 = setOnShareTargetSelectedListener.INotificationSideChannel(corners[0], corners[1]);
                double height1 = setOnShareTargetSelectedListener.INotificationSideChannel(corners[1], corners[2]);
                double width2 = setOnShareTargetSelectedListener.INotificationSideChannel(corners[2], corners[3]);
                double height2 = setOnShareTargetSelectedListener.INotificationSideChannel(corners[3], corners[0]);
                //海伦公式面积（实时的面积）
                double halfC = (width1 + height1 + width2 + height2) / 2;
                double cardSize = Math.sqrt((halfC - width1) * (halfC - height1) * (halfC - width2) * (halfC - height2));
                // A value of 0 means not yet computed; detectRect is fixed after init, so one
                // computation serves all frames.
                if (rectSize == 0) {
                    //要比较的面积
                    rectSize = detectRect.width() * detectRect.height();
                    WLogger.d(TAG, "rectSize is " + rectSize);
                }
                // Example: a card area of 100000 inside an 800x500 detectRect gives 100000/400000
                // = 0.25, which fails if minWidthPercent is 0.5.
                double realPercent = cardSize / rectSize;
                WLogger.d(TAG, "   realPercent is " + realPercent + "  耗时 " + (System.currentTimeMillis() - nativeIDCardDetecTime));
                if (realPercent < minWidthPercent) {
                    WLogger.d(TAG, frameIndex + ",当前宽占比太小:" + realPercent);
                    blurTime = 0;
                    hasBorderTime = 0;
                    smallWidthTime++;
                    if (captureActivity.cancel() && smallWidthTime == retryTime) {
                        showTip("请靠近一点");
                    }
                    finishFrame();
                } else {
                    // The frame passed the local checks. The slot stays taken until the upload
                    // response is handled, so at most one upload is in flight.
                    detectedFrames++;
                    if (captureActivity.cancel()) {
                        WLogger.d(TAG, "2秒后可以改变了");
                        captureActivity.GiftWishUploadImageAdapter(true);
                    }
                    blurTime = 0;
                    hasBorderTime = 0;
                    smallWidthTime = 0;
                    WLogger.d(TAG, "idcard离线检测成功耗时：" + (System.currentTimeMillis() - captureActivity.cancelAll));
                    if (isBankCard) {
                        uploadBankCardFrame(data);
                    } else {
                        uploadIdCardFrame(data);
                    }
                }
            } else {
                WLogger.d(TAG, "找不到边框");
                blurTime = 0;
                hasBorderTime++;
                smallWidthTime = 0;
                if (captureActivity.cancel() && hasBorderTime == retryTime) {
                    // The identity-card hint text depends on the same activity flag that
                    // uploadIdCardFrame uses to choose the front or back side.
                    showTip((isBankCard ? "请将银行卡对齐边框，避免反光" : (captureActivity.GiftWishUploadImageAdapter() ? "请将人像面对齐边框，避免反光" : "请将国徽面对齐边框，避免反光")));
                }
                finishFrame();
            }
        }
    }

    /**
     * Skips the hint if the mask already shows the same text or if hints are paused. On the UI
     * thread it sets the text, pauses hints, and schedules resetTipRunnable after outTime on the
     * frame handler.
     */
    private void showTip(final String log) {
        if (!maskView.GiftWishUploadImageAdapter().equals(log) && isTipEnable) {
            ThreadOperate.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    maskView.setTipInfo(log);
                    maskView.invalidate();
                    isTipEnable = false;

                    // Without a frame handler, nothing resumes hints after the first one is shown.
                    if (frameHandler != null) {
                        frameHandler.postDelayed(resetTipRunnable, outTime);
                    }
                }
            });
        }
    }

    // 允许再次显示提示
    Runnable resetTipRunnable = new Runnable() {
        @Override
        public void run() {
            isTipEnable = true;
        }
    };

    /**
     * cardType "0" marks the front side and "1" the back side; uploadIdCard passes it on through
     * Param.setCardType.
     */
    private void uploadIdCardFrame(byte[] data) {
        boolean isFrontSide = false;
        if (captureActivity.GiftWishUploadImageAdapter()) {
            isFrontSide = true;
            cardType = "0";
        } else {
            isFrontSide = false;
            cardType = "1";
        }
        // If the JPEG cannot be written, the slot is freed so a later frame can try again instead
        // of stalling the pipeline.
        if (isFrontSide) {
            if (saveJpeg(data, frontImageFile)) {
                uploadIdCard(frontImageFile);
            } else {
                finishFrame();
            }
        } else {
            if (saveJpeg(data, backImageFile)) {
                uploadIdCard(backImageFile);
            } else {
                finishFrame();
            }
        }
    }

    private void uploadBankCardFrame(byte[] data) {
        if (saveJpeg(data, frontImageFile)) {
            uploadBankCard(frontImageFile);
        } else {
            finishFrame();
        }
    }

    /**
     * Rotates a planar luma block followed by interleaved half-height chroma rows by a quarter
     * turn. The output has height as its width, and its size stays width*height*3/2 bytes.
     */
    private byte[] rotateYuv(byte[] yuv, int width, int height) {
        byte[] rotatedYuv = new byte[width * height * 3 / 2];
        int i;
        int count = 0;

        // Output row i is input column i read from bottom to top. Example: width 4 and height 2
        // give a first output row of yuv[4], yuv[0].
        for (i = 0; i < width; i++) {
            for (int j = height - 1; j >= 0; j--) {
                rotatedYuv[count++] = yuv[width * j + i];
            }
        }

        // The chroma part is filled from its last byte backwards. Each step copies the bytes at x
        // and x-1 of one chroma row, so the two bytes of a pair stay together and keep their
        // order.
        i = width * height * 3 / 2 - 1;
        for (int x = width - 1; x > 0; x = x - 2) {
            for (int j = 0; j < height / 2; j++) {
                rotatedYuv[i--] = yuv[width * height + width * j + x];
                rotatedYuv[i--] = yuv[width * height + width * j + (x - 1)];
            }
        }

        return rotatedYuv;
    }

    /**
     * Frees the slot so that onPreviewFrame accepts the next frame.
     */
    private void finishFrame() {
        isFrameAvailable = true;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        try {
            // Frames that arrive while one is being processed or uploaded are dropped, not queued.
            // The flag is cleared here, before posting, so that processing on the handler thread
            // never overlaps.
            if (isFrameAvailable) {
                isFrameAvailable = false;
                frameHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (camera == null) {
                            return;
                        }
                        // Uses the stored cameraResolution rather than asking the camera for the
                        // frame size, so the setter must have run before frames arrive.
                        processFrame(data, cameraResolution.x, cameraResolution.y);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the thread that processes frames and schedules hint resets, and loads the camera
     * resolution that processFrame and saveJpeg read.
     */
    public void GiftWishUploadImageAdapter(Handler handler) {
        frameHandler = handler;
        cameraResolution = ocrHelper.cancel();
    }

    /**
     * Returns how many frames have passed the blur and area checks so far.
     */
    public long cancelAll() {
        return detectedFrames;
    }

    /**
     * Writes the whole frame, not only the crop rectangle, as a JPEG into imageFile. It returns
     * false if the file cannot be opened or the stream cannot be flushed and closed.
     */
    private boolean saveJpeg(byte[] data, File imageFile) {
        long getBitmapFileTime = System.currentTimeMillis();
        Point cameraResolution = this.cameraResolution;
        int width = cameraResolution.x;
        int height = cameraResolution.y;
        // Bank card frames are rotated before encoding, so width and height swap. Example: a
        // 1920x1080 frame is written as 1080x1920.
        if (isBankCard) {
            long rotateDate = System.currentTimeMillis();
            data = rotateYuv(data, width, height);
            WLogger.d("vvi", "rotate YUV" + (System.currentTimeMillis() - rotateDate));
            width = this.cameraResolution.y;
            height = this.cameraResolution.x;
        }
        Rect rect = new Rect(0, 0, width, height);

        YuvImage yuvImage = new YuvImage(data, 17, width, height, null);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // JPEG quality 40 on the 0–100 scale keeps the upload small.
        yuvImage.compressToJpeg(rect, 40, outputStream);
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        WLogger.d(TAG, " getBitMapFile[" + imageFile.length() / 1024L + "KB]:" + (System.currentTimeMillis() - getBitmapFileTime));

        return true;
    }

    // 处理身份证正反面result
    private void handleIdCardResult(BaseResponse baseResponse, Result response) {
        // An empty resultRetry reaches handleError only through branches that set it first; "1"
        // asks for another frame, and any other value stops the scan.
        String resultRetry = "";
        if (!TextUtils.isEmpty(baseResponse.code)) {
            // Success needs both code "0" and a parsed result. Any other pairing goes to the retry
            // path.
            if ("0".equals(baseResponse.code) && response != null) {
                ocrSdk.setErrorCode(baseResponse.code);
                ocrSdk.setErrorMsg(baseResponse.msg);

                // In normal mode the returned ocrId is stored in Param, so the next identity-card
                // upload goes through the second request class in uploadIdCard.
                if (WbCloudOcrSDK.getInstance().getModeType().equals(WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal)){
                    Param.setOcrId(response.ocrId);
                }

                // The same activity flag that chose the front or back file decides which side's
                // fields and image path are filled in.
                if (captureActivity.GiftWishUploadImageAdapter()) {
                    idCardResult.frontFullImageSrc = frontImageFile.getAbsolutePath();
                    idCardResult.name = response.name;
                    idCardResult.sex = response.sex;
                    idCardResult.nation = response.nation;
                    idCardResult.birth = response.birth;
                    idCardResult.address = response.address;
                    idCardResult.cardNum = response.idcard;
                    idCardResult.frontWarning = response.warning;
                    idCardResult.frontMultiWarning = response.multiWarning;
                    idCardResult.frontClarity = response.clarity;
                } else {
                    idCardResult.backFullImageSrc = backImageFile.getAbsolutePath();
                    idCardResult.office = response.authority;
                    idCardResult.validDate = response.validDate;
                    idCardResult.backWarning = response.warning;
                    idCardResult.backMultiWarning = response.multiWarning;
                    idCardResult.backClarity = response.clarity;
                }
                idCardResult.sign = response.sign;
                idCardResult.orderNo = response.orderNo;
                idCardResult.ocrId = response.ocrId;
                // After success the frame flag stays false, so no further frames are processed.
                captureActivity.INotificationSideChannel();
                WLogger.d(TAG, "总共耗时:" + (System.currentTimeMillis() - captureActivity.cancelAll));
                return;
            } else {
                WLogger.d(TAG, Build.MODEL + "_NO1_" + "第 " + detectedFrames + "帧后台返回的结果是" + baseResponse.msg);
                ocrSdk.setErrorCode(baseResponse.code);
                ocrSdk.setErrorMsg(baseResponse.msg);
                // A rejected response retries by default unless the server's retry field says
                // otherwise.
                resultRetry = "1";
                if (response != null) {
                    if (!TextUtils.isEmpty(response.retry)) {
                        resultRetry = response.retry;
                    }
                }
            }
        } else {
            // An empty response code counts as an internal error with retry "1".
            ocrSdk.setErrorCode("-30000");
            ocrSdk.setErrorMsg("baseResponse code is null");
            resultRetry = "1";
        }
        handleError(resultRetry);
    }

    /**
     * Handles the bank card response the same way as handleIdCardResult, but with a confirmation
     * step for incomplete card numbers before anything is written to bankCardResult.
     */
    private void handleBankCardResult(BaseResponse baseResponse, ResultOfBank response) {
        String retry = "";
        if (!TextUtils.isEmpty(baseResponse.code)) {
            if ("0".equals(baseResponse.code) && response != null) {
                WLogger.d(TAG, "卡号长度 is " + (TextUtils.isEmpty(response.bankcardNo) ? 0 : response.bankcardNo.length()));
                String bankcardNo = response.bankcardNo;
                // 卡号不完整时, 需要连续两次识别出相同卡号才接受
                if (TextUtils.isEmpty(bankcardNo) || (bankcardNo.length() != 16 && bankcardNo.length() != 19)) {
                    if (tempBankResult == null) {
                        tempBankResult = new EXBankCardResult();
                        tempBankResult.bankcardNo = response.bankcardNo;
                        finishFrame();
                        return;
                    } else {
                        // TextUtils.equals treats two nulls as equal, so two empty numbers in a
                        // row are also accepted.
                        if (!TextUtils.equals(tempBankResult.bankcardNo, response.bankcardNo)) {
                            tempBankResult.bankcardNo = response.bankcardNo;
                            finishFrame();
                            return;
                        }
                    }
                }
                ocrSdk.setErrorCode(baseResponse.code);
                ocrSdk.setErrorMsg(baseResponse.msg);

                bankCardResult.ocrId = response.ocrId;
                bankCardResult.bankcardNo = response.bankcardNo;
                bankCardResult.orderNo = response.orderNo;
                bankCardResult.bankcardValidDate = response.bankcardValidDate;
                bankCardResult.warningCode = response.warningCode;
                bankCardResult.warningMsg = response.warningMsg;
                // The card-number crop arrives Base64-encoded and is decoded straight into a
                // Bitmap on the result.
                byte[] imageBytes = Base64.decode(response.bankcardNoPhoto, Base64.DEFAULT);
                bankCardResult.bankcardNoPhoto = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                bankCardResult.bankcardFullPhoto = frontImageFile.getAbsolutePath();
                bankCardResult.multiWarningCode = response.multiWarningCode;
                bankCardResult.multiWarningMsg = response.multiWarningMsg;
                bankCardResult.clarity = response.clarity;
                captureActivity.INotificationSideChannel();
                return;
            } else {
                ocrSdk.setErrorCode(baseResponse.code);
                ocrSdk.setErrorMsg(baseResponse.msg);
                retry = "1";
                if (response != null) {
                    if (!TextUtils.isEmpty(response.retry)) {
                        retry = response.retry;
                    }
                }
            }
        } else {
            ocrSdk.setErrorCode("-30000");
            ocrSdk.setErrorMsg("baseResponse code is null");
            retry = "1";
        }
        handleError(retry);
    }
    // 上传图像给后台
    private void uploadIdCard(final File resultBitmap) {
        // The start time is kept only for the response-time log.
        requestStartTime = System.currentTimeMillis();
        Param.setCardType(cardType);
        // A stored ocrId chooses the second request class, and without one the first is used. Both
        // send the saved file to the same path with app ID and order number joined in the query.
        if (!TextUtils.isEmpty(Param.getOcrId())) {
            GetIDCardResultSecond.requestExec("api/ocrapp/upload?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), resultBitmap, new WeReq.WeCallback<GetIDCardResultSecond.GetIDCardResultSecondResponse>() {
                @Override
                public void onStart(WeReq request) {
                }

                @Override
                public void onSuccess(WeReq request, GetIDCardResultSecond.GetIDCardResultSecondResponse response) {
                    responseTime = System.currentTimeMillis();
                    WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - requestStartTime));
                    GetIDCardResultSecond.GetIDCardResultSecondResponse baseResponse = response;
                    if (baseResponse != null) {
                        handleIdCardResult(baseResponse, baseResponse.result);
                    } else {
                        ocrSdk.setErrorCode("-30000");
                        ocrSdk.setErrorMsg("内部服务异常");
                        WLogger.i(TAG, "baseResponse is null！");
                        handleError("1");
                    }
                }

                @Override
                public void onFailed(WeReq request, int httpCode, int errCode, String msg, IOException e) {
                    responseTime = System.currentTimeMillis();
                    WLogger.d(TAG, "网络返回数据时刻耗时：" + (responseTime - requestStartTime));
                    // A network failure passes retry "0", so handleError stops the scan instead of
                    // trying another frame.
                    ocrSdk.setErrorCode("100101");
                    ocrSdk.setErrorMsg("网络出小差啦");
                    handleError("0");
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            GetIDCardResultFirst.requestExec("api/ocrapp/upload?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), resultBitmap, new WeReq.WeCallback<GetIDCardResultFirst.GetIDCardResultFirstResponse>() {
                @Override
                public void onStart(WeReq request) {
                }

                @Override
                public void onSuccess(WeReq request, GetIDCardResultFirst.GetIDCardResultFirstResponse response) {
                    responseTime = System.currentTimeMillis();
                    GetIDCardResultFirst.GetIDCardResultFirstResponse baseResponse = response;
                    if (baseResponse != null) {
                        handleIdCardResult(baseResponse, baseResponse.result);
                        WLogger.d(TAG, "网络返回数据处理：" + (System.currentTimeMillis() - responseTime));
                    } else {
                        ocrSdk.setErrorCode("-30000");
                        ocrSdk.setErrorMsg("内部服务异常");
                        WLogger.i(TAG, "baseResponse is null！");
                        handleError("1");
                    }
                }

                @Override
                public void onFailed(WeReq request, int httpCode, int errCode, String msg, IOException e) {
                    responseTime = System.currentTimeMillis();
                    ocrSdk.setErrorCode("100101");
                    ocrSdk.setErrorMsg("网络出小差啦");
                    handleError("0");
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Uploads the saved bank card JPEG. A parsed response goes to handleBankCardResult, a null
     * body retries with "1", and a network failure stops with "0".
     */
    private void uploadBankCard(final File resultBitmap) {
        requestStartTime = System.currentTimeMillis();
        GetBankCardResult.requestExec("api/bankcardocrapp/upload?Tag_orderNo=" + Param.getAppId() + Param.getOrderNo(), resultBitmap, new WeReq.WeCallback<GetBankCardResult.GetBankCardResultResponse>() {
            @Override
            public void onStart(WeReq request) {
            }

            @Override
            public void onSuccess(WeReq request, GetBankCardResult.GetBankCardResultResponse response) {
                responseTime = System.currentTimeMillis();
                GetBankCardResult.GetBankCardResultResponse baseResponse = response;
                if (baseResponse != null) {
                    handleBankCardResult(baseResponse, baseResponse.result);
                } else {
                    ocrSdk.setErrorCode("-30000");
                    ocrSdk.setErrorMsg("内部服务异常");
                    WLogger.i(TAG, "内部服务异常");
                    handleError("1");
                }
            }

            @Override
            public void onFailed(WeReq request, int httpCode, int errCode, String msg, IOException e) {
                responseTime = System.currentTimeMillis();
                ocrSdk.setErrorCode("100101");
                ocrSdk.setErrorMsg("网络出小差啦");
                WLogger.i(TAG, "user no net！" + msg);
                handleError("0");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Retry "1" frees the frame slot and shows the stored error message as a hint. Any other value
     * passes that message to the activity and leaves the slot taken, so no more frames are
     * processed.
     */
    private void handleError(String retry) {
        if ("1".equals(retry)) {
            isFrameAvailable = true;
            showTip(ocrSdk.getErrorMsg());
        } else {
            captureActivity.cancel(ocrSdk.getErrorMsg());
        }
    }
}
