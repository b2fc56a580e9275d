/*
 * Shows a user's header card for a shared poster. getLayoutId names the layout, and initViews
 * looks up its child views and sets the badge FlowLayout spacing to 5dp. setData stores the
 * UserModel, and bindData fills in name, gender, age and constellation, hometown, signature,
 * portrait and badges, each hiding its row or falling back to a default when the value is missing.
 * When the view detaches, retryHelper is released and the head view recycled. The relation-room
 * callback has an empty body.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galleza.lovepiggy.BirthdayUtils;
import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.RoomRelationView;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.TextHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

import java.util.Calendar;

public class UserPosterShareNewHeadView extends CustomBaseViewRelative implements RoomRelationView {
  private UserHeadView headView;
  private TextView nameView;
  private ImageView sexIconView;
  private TextView sexView;
  private TextView ageView;
  private TextView constellationView;
  private TextView hometownView;
  private TextView signView;
  private FlowLayout flowLayout;

  /**
   * Public so callers can use it. It is released in onDetachedFromWindow.
   */
  public RetryHelper retryHelper = new RetryHelper();

  public UserPosterShareNewHeadView(Context context) {
    super(context);
  }

  public UserPosterShareNewHeadView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void initViews() {
    headView = (UserHeadView) findViewById(R.id.iv_user_icon);
    nameView = (TextView) findViewById(R.id.tv_user_head_name);
    sexIconView = (ImageView) findViewById(R.id.iv_sex);
    sexView = (TextView) findViewById(R.id.tv_sex);
    ageView = (TextView) findViewById(R.id.tv_age);
    constellationView = (TextView) findViewById(R.id.tv_xz);
    hometownView = (TextView) findViewById(R.id.tv_hometown);
    signView = (TextView) findViewById(R.id.tv_sign);
    flowLayout  = (FlowLayout) findViewById(R.id.flowlayout);
    flowLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(),5f));
    flowLayout.setVerticalSpacing(DensityUtils.dp2px(getContext(),5f));
  }

  /**
   * Holds the model given to setData, including null, which bindData then reads.
   */
  UserModel userModel;

  public void setData(UserModel data) {
    userModel= data;
    // With null data the model is cleared but the views keep their previous content.
    if(data==null){
      return;
    }
    bindData();
  }

  private void bindData(){
    nameView.setText(userModel.nick);
    setGender(userModel.gender);
    bindBirthday(userModel);
    //家乡
    String hometown = userModel.getHomeTownCity(userModel.hometown);
    // An empty hometown city hides the row instead of showing blank text.
    if(TextUtils.isEmpty(hometown)) {
      hometownView.setVisibility(GONE);
    }else{
      hometownView.setVisibility(VISIBLE);
      hometownView.setText(hometown);
    }
    bindDescription(userModel.description);
    String url = userModel.getPortrait();
    loadHeadImage(url, userModel.head_frame_url,userModel.head_frame_dy_url,userModel.headFramePluginUrl);
    CommonUiUtils.showBadges(userModel.select_verify_list, flowLayout, userModel.level, userModel.gender);
  }



  private void bindDescription(String description) {
    if(TextUtils.isEmpty(description)){
      // An empty or null description shows a fixed default prompt.
      signView.setText("喜欢我就点点关注吧~");
    }else{
      signView.setText(description);
    }
  }

  public void setGender(int gender) {
    // Code 1 shows the male icon and label, codes 0 and 3 share the female ones, and any other
    // code leaves the previous icon and text.
    switch (gender) {
      case 1:
        sexIconView.setImageResource(R.drawable.global_icon_male);
        sexView.setText("男");
        break;
      case 3:
      case 0:
        sexIconView.setImageResource(R.drawable.global_icon_female);
        sexView.setText("女");
        break;
      default:

        break;

    }
  }


  private void loadHeadImage(String url,String headFrameUrl,String dyHeadFrameUrl, String headFramePluginUrl) {
    // An empty url only clears the head view's tag and leaves the shown image unchanged.
    if (TextUtils.isEmpty(url)) {
      IKLog.i("setImageURI== null");
      headView.setTag(null);
    } else {
      Object tag = headView.getTag();
      if (tag == null) {
        tag = "";
      }
      String isFile = (String) tag;//判断是否是file

      if (isFile.startsWith("file://")) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        boolean inBitmapCache = imagePipeline.isInBitmapMemoryCache(Uri.parse(url));
        if(!inBitmapCache){
          ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                  .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                  .build();
          imagePipeline.prefetchToBitmapCache(imageRequest,null);
        }
      } else {
        headView.setPortrait(url,headFrameUrl,dyHeadFrameUrl, headFramePluginUrl);
      }
    }
  }

  private void bindBirthday(UserModel model) {

    // A birth value BirthdayUtils cannot turn into a Calendar hides both the age and the
    // constellation.
    Calendar calendar = BirthdayUtils.toCalendar(model.birth);
    if (calendar == null) {
      ageView.setVisibility(View.GONE);
      constellationView.setVisibility(View.GONE);
      return;
    }

    String constellation = BirthdayUtils.getConstellation(calendar);
    // A blank constellation hides only its own view; the age is still shown.
    if (TextHelper.isBlank(constellation)) {
      constellationView.setVisibility(View.GONE);
    } else {
      constellationView.setVisibility(View.VISIBLE);
      constellationView.setText(constellation);
    }

    ageView.setVisibility(View.VISIBLE);
    int age = BirthdayUtils.getAge(calendar);
    // The age number is followed by a fixed suffix, so an age of 25 shows "25" with that suffix.
    ageView.setText(age+"岁");
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Releases retry work and recycles the head image when the view leaves the window, so a later
    // attach must set the data again.
    if(retryHelper!=null){
      retryHelper.release();
    }
    if(headView!=null){
      headView.recycle();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.user_poster_share_new_head_view;
  }

  @Override
  public void setRelationRoomView(UserRelationRoomModel.UserRelationRoomData data) {

  }
}
