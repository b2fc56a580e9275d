/*
 * Shows the user's vehicles in a three-column grid, plays an animated preview of the chosen one,
 * and shows a save button while the chosen vehicle differs from the one in effect. onPageHide
 * inflates the layout, sizes the views from the screen width, builds the grid and attaches
 * observers to a MyVehicleViewModel scoped to the hosting FragmentActivity. The view model's list,
 * selected vehicle, selected id and loading values drive every UI change. setVisibleToUser starts
 * a load, and the save button calls selectVehicle.
 */
package com.quavatro.cyvozo.user.privilege.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.VehicleLayoutUtil;
import com.galleza.lovepiggy.VehicleEffectResourceManager;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.DensityUtil;
import com.galleza.lovepiggy.ToastUtil;
import com.galleza.lovepiggy.ScreenUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.privilege.adapter.MyVehicleListAdapter;
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel;
import com.quavatro.cyvozo.user.privilege.viewmodel.MyVehicleViewModel;
import com.quavatro.cyvozo.user.privilege.widget.GridSpacingItemDecoration;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class MyVehicleView extends CyvoZoBaseView {

    private RecyclerView recyclerView;
    private Group emptyGroup;
    private ImageView bgImageView;
    private Button saveButton;
    private SVGAImageView svgaImageView;
    private MyVehicleListAdapter adapter;
    private MyVehicleViewModel viewModel;
    private InkeLoadingDialog loadingDialog;

    /**
     * These pixel sizes are computed once in onPageHide from the screen width, then reused when a
     * parsed preview is positioned.
     */
    private int bgHeight;
    private int topOffset;
    private int svgaWidth;
    /**
     * The loading dialog is shown only while this is true, and setting it to true through
     * setVisibleToUser triggers loadVehicles.
     */
    private boolean isVisibleToUser;

    /**
     * Holds the id of the vehicle in effect; -1 stands for the built-in default entry, and the
     * save button hides whenever the chosen vehicle has this id.
     */
    private int selectedId = -1;

    public MyVehicleView(Context context) {
        super(context);
        // All view lookups, sizing and observer setup are in onPageHide, which the constructor
        // runs once at creation.
        onPageHide();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.layout_my_vehicle);
        emptyGroup = findViewById(R.id.layout_empty);
        bgImageView = findViewById(R.id.bgVehicleReview);
        svgaImageView = findViewById(R.id.preview_vehicle);

        // For example, on a 1080px-wide screen where 55dp is 165px, width is 915 and bgHeight is
        // 915*300/320 = 857. topOffset is then 857*20/300 = 57 and svgaWidth is 457+1 = 458, so
        // the preview starts at 458 by 800 px.
        int width = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 55.0F);
        bgHeight = (int) (width * 300.0F / 320.0F);
        topOffset = (int) (bgHeight * 20.0F / 300.0F);
        svgaWidth = (int) (width * (160f / 320f)) + 1;

        // Sizes are written straight into the existing params object, and the cast requires both
        // views to sit in a ConstraintLayout.
        ViewGroup.MarginLayoutParams bgParams = (ConstraintLayout.LayoutParams) bgImageView.getLayoutParams();
        if (bgParams != null) {
            bgParams.width = width;
            bgParams.height = bgHeight;
        }

        ViewGroup.MarginLayoutParams svgaParams = (ConstraintLayout.LayoutParams) svgaImageView.getLayoutParams();
        if (svgaParams != null) {
            svgaParams.width = svgaWidth;
            svgaParams.height = bgHeight - topOffset;
        }

        recyclerView = findViewById(R.id.recycler_vehicle);
        recyclerView.setHasFixedSize(true);
        // A zero change duration lets the notifyDataSetChanged call made on each selection redraw
        // the cells at once instead of cross-fading them.
        recyclerView.getItemAnimator().setChangeDuration(0);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        setupAdapter();

        saveButton = findViewById(R.id.btn_vehicle_save);
        saveButton.setOnClickListener(this::onSaveClick);

        // Observers are attached last because their callbacks use the adapter, saveButton and
        // other views assigned above.
        observeViewModel();
    }

    private void saveVehicle(View v) {
        viewModel.selectVehicle();
    }

    private void observeViewModel() {
        // The context must be a FragmentActivity, and the view model is scoped to it, so anything
        // else in that activity asking for MyVehicleViewModel shares the same state.
        FragmentActivity fa = (FragmentActivity) getContext();
        viewModel = ViewModelProviders.of(fa).get(MyVehicleViewModel.class);
        viewModel.getVehicleList().observe(fa, this::onVehicleListChanged);
        viewModel.getSelectedVehicle().observe(fa, this::onSelectedVehicleChanged);
        viewModel.getLoading().observe(fa, b -> updateLoading(b));
        viewModel.getSelectedVehicleId().observe(fa, this::onSelectedIdChanged);
    }

    private void onSelectedIdChanged(Integer id) {
        // A new in-effect id means the chosen vehicle is already the saved one, so there is
        // nothing left to save.
        selectedId = id;
        saveButton.setVisibility(GONE);
    }

    private void setupAdapter() {
        adapter = new MyVehicleListAdapter();
        adapter.setHasStableIds(true);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2px(getContext(), 3.0F),
            DensityUtil.dp2px(getContext(), 7.0F)));

        recyclerView.setAdapter(adapter);
    }

    public void setVisibleToUser(boolean isVisible) {
        isVisibleToUser = isVisible;
        // The preview is stopped on every visibility change, but vehicles are reloaded only when
        // the view becomes visible.
        hideSvga();
        if (isVisibleToUser) {
            viewModel.loadVehicles();
        }
    }

    public void onVehicleListChanged(List<VehicleResourceModel> list) {
        if (ListUtils.isEmpty(list)) {
            // An empty list gets no default entry, so the grid and the save button are hidden.
            emptyGroup.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
            saveButton.setVisibility(GONE);
        } else {
            // selectedId is reset before the scan, and the first item flagged as selected becomes
            // the vehicle in effect.
            selectedId = -1;
            for (VehicleResourceModel data : list) {
                if (data.isSelected()) {
                    selectedId = data.getId();
                    // postValue delivers later on the main thread, so onSelectedVehicleChanged
                    // finds selectedId already set and keeps the save button hidden.
                    viewModel.getSelectedVehicle().postValue(data);
                    break;
                }
            }
            VehicleResourceModel defaultVehicle = new VehicleResourceModel();
            defaultVehicle.setId(-1);
            defaultVehicle.setName(getContext().getString(R.string.default_text));
            defaultVehicle.setExpireTime("永久有效");
            // When no item is flagged, the default entry is the one in effect, which matches the
            // -1 the scan left in selectedId.
            if (selectedId == -1) {
                defaultVehicle.setSelected(true);
                viewModel.getSelectedVehicle().postValue(defaultVehicle);
            }
            // The default is inserted at index 0 of the received list itself, so it is always the
            // first cell, and the list must accept additions.
            list.add(0, defaultVehicle);

            recyclerView.setVisibility(VISIBLE);
            emptyGroup.setVisibility(GONE);

            adapter.setData(list);
        }
    }

    public void onSelectedVehicleChanged(VehicleResourceModel vehicle) {
        // For example, with selectedId 5, picking vehicle 8 shows the button and picking 5 again
        // hides it. The default entry compares as -1.
        saveButton.setVisibility(vehicle.getId() == selectedId ? GONE : VISIBLE);
        // Every cell is rebound so that the selection marks follow the new choice.
        adapter.notifyDataSetChanged();
        hideSvga();
        int vehicleId = vehicle.getId();
        // The default entry, with id -1, has no preview, so the preview stays hidden after the
        // hideSvga call above.
        if (vehicleId > -1) {
            SVGAParser parser = new SVGAParser(getContext());
            File svgaFile = VehicleEffectResourceManager.INSTANCE.getVehicleEffectFile(vehicleId);
            // A null file skips parsing and only shows a toast.
            if (svgaFile != null) {
                try {
                    // GiftWishUploadImageAdapter receives the parsed video entity, then sizes and
                    // plays the preview; INotificationSideChannel is the failure path, which shows
                    // a toast and logs the vehicle id.
                    parser.cancelAll(new FileInputStream(svgaFile), svgaFile.getPath(), new SVGAParser.cancel() {
                        @Override
                        public void GiftWishUploadImageAdapter(SVGAVideoEntity videoItem) {
                            double width = videoItem.getVideoSize().getWidth();
                            double height = videoItem.getVideoSize().getHeight();
                            // This keeps the video's aspect ratio at the preview width: a width of
                            // 458 with a 750x1334 video gives 458*1334/750 = 814 px tall.
                            int vSvgaHeight = (int) (svgaWidth * height / width);
                            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) svgaImageView.getLayoutParams();
                            if (params != null) {
                                // the limit type decides how the preview is fitted into the background
                                switch (VehicleLayoutUtil.getLayoutType(height)) {
                                    // Type 2 keeps the aspect height and starts at topOffset. Type
                                    // 3 ignores the aspect and fills the background below
                                    // topOffset. Any other type keeps the aspect height but starts
                                    // 175dp down.
                                    case 2:
                                        params.height = vSvgaHeight;
                                        params.topMargin = topOffset;
                                        break;
                                    default:
                                        params.height = vSvgaHeight;
                                        params.topMargin = DensityUtil.dp2px(getContext(), 175.0F);
                                        break;
                                    case 3:
                                        params.height = bgHeight - topOffset;
                                        params.topMargin = topOffset;
                                        break;
                                }
                                // Reassigning the params makes the view lay out again with the new
                                // height and margin.
                                svgaImageView.setLayoutParams(params);
                            }
                            svgaImageView.setVideoItem(videoItem);
                            playSvga();
                        }

                        @Override
                        public void INotificationSideChannel() {
                            ToastUtil.show("加载预览失败，请重试");
                            IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-onError:" + vehicleId);
                        }
                    }, true);
                } catch (FileNotFoundException e) {
                    // A file that cannot be opened is only logged, with no toast.
                    e.printStackTrace();
                    IKLog.e("EnterRoomEffectsView-loadSvgaAnimAndPlay-FileNotFoundException:" + vehicleId);
                }
            } else {
                ToastUtil.show("正在拼命加载预览资源，请稍候");
            }
        }
    }

    private void playSvga() {
        if (svgaImageView != null) {
            svgaImageView.setVisibility(VISIBLE);
            svgaImageView.setLoops(-1);
            svgaImageView.asInterface();
        }
    }

    private void hideSvga() {
        if (svgaImageView != null) {
            svgaImageView.setVisibility(INVISIBLE);
            if (svgaImageView.cancelAll()) {
                svgaImageView.asBinder();
            }
        }
    }

    private void updateLoading(Boolean b) {
        if (loadingDialog == null) {
            loadingDialog = InkeLoadingDialog.create(getContext(), false);
        }
        // The dialog shows only when the page is visible and the flag is true; a hidden page, a
        // null flag or a false flag all dismiss it.
        if (!isVisibleToUser) {
            loadingDialog.dismissSafely();
        } else if (b == null || !b) {
            loadingDialog.dismissSafely();
        } else {
            loadingDialog.showSafely();
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        playSvga();
    }

    @Override
    public void clearPending() {
        super.clearPending();
        hideSvga();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        if (svgaImageView != null) {
            svgaImageView.INotificationSideChannel();
        }
    }

    public void onSaveClick(View v) {
        // Saving is left to the view model, and this view changes only through the values it
        // observes.
        saveVehicle(v);
    }
}
