/*
 * Lists the user's devices with pull-to-refresh and lets each row either show a QR code of its
 * connection parameters or share the device with another user. The presenter loads the list and
 * performs sharing. It reports back through the getDvr and shareDvr callbacks, which stop the
 * spinner or progress dialog and then update the list or show a message. initWidget builds the
 * dialog, popup and adapter before onFirstInitData starts the first load, because those callbacks
 * use them.
 */
package com.jalmeto.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.adapter.DeviceAdapter;
import com.jalmeto.bean.DevConnParamBean;
import com.jalmeto.config.UserInfo;
import com.jalmeto.mvp.contract.ShareContract;
import com.jalmeto.mvp.presenter.SharePresenter;
import com.jalmeto.play.PlayNode;
import com.jalmeto.utils.DensityUtil;
import com.jalmeto.view.MyPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.mvp.BaseMVPFragment;
import com.common.dialog.InputDialogView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ShareFragment extends BaseMVPFragment<ShareContract.Presenter> implements ShareContract.View {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;

    /**
     * One dialog serves every row. The row's node id travels in the dialog's extra and comes back
     * in onPositiveClick.
     */
    private InputDialogView shareDialog;

    private DeviceAdapter mAdapter;

    private ImageView ivQRCode;
    private MyPopupWindow mQrCodePop;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        shareDialog = new InputDialogView.Builder()
                .isAllowCancel(false)
                .title(getString(R.string.share_user_title))
                .build();
        shareDialog.addOnClickListener(new InputDialogView.OnClickListener() {
            @Override
            public void onPositiveClick(String content, Object extra) {
                // Empty input stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.share_user_null_error);
                    return;
                }
                // The presenter takes a list of ids, so the single row's id is wrapped in a
                // one-element list.
                ArrayList<String> dvrIds = new ArrayList<>();
                dvrIds.add((String) extra);
                mPresenter.shareDvrList(1, dvrIds, content);
                // The progress dialog is closed by shareDvrSucceed or shareDvrFailed.
                showProgressDialog(R.string.share_device);
            }

            @Override
            public void onNegativeClick() {

            }
        });
        // Inflated once without a parent; ivQRCode is reused for every code shown.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_qr_code, null);
        ivQRCode = contentView.findViewById(R.id.iv_qr_code);
        // The popup is 256 dp square, the same size requested for the QR bitmap below.
        mQrCodePop = new MyPopupWindow(
                contentView,
                DensityUtil.dp2px(getActivity(), 256),
                DensityUtil.dp2px(getActivity(), 256),
                true);

        // Restores full opacity when the popup closes, undoing the 0.5 dimming applied when it
        // opens.
        mQrCodePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DeviceAdapter(R.layout.item_share);
        // Attaches the adapter to the list; the layout-id form of setEmptyView used in
        // getDvrSucceed inflates against this bound RecyclerView.
        mAdapter.bindToRecyclerView(recycler);


        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.iv_qr_code:
                        // The row's user, password, umid and channel count are serialized to JSON
                        // with the shared Gson, and that JSON string becomes the QR payload.
                        PlayNode node = mAdapter.getData().get(position);
                        String umid = node.getUmid();
                        String username = node.getDev_user();
                        String pwd = node.getDev_passaword();
                        int ch = node.getDev_ch_num();
                        DevConnParamBean devConnParamBean = new DevConnParamBean(username, pwd, umid, ch);
                        Gson gson = Factory.getGson();
                        String json = gson.toJson(devConnParamBean);
                        mQrCodePop.showAtLocation(clParent, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        setBackgroundAlpha(0.5f);
                        createQRcodeImage(json, ivQRCode,
                                DensityUtil.dp2px(getActivity(), 256),
                                DensityUtil.dp2px(getActivity(), 256));
                        break;
                    case R.id.iv_share:
                        // getNodeId is stored as the extra and cast back to String in
                        // onPositiveClick, so it must be a String.
                        shareDialog.setExtra(mAdapter.getData().get(position).getNodeId());
                        shareDialog.show(getFragmentManager(), TAG);
                        break;
                }
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDvrList();
            }
        });
    }


    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();
        //实现自动刷新滑动
        srl.measure(0, 0);
        srl.setRefreshing(true);
        //刷新指示器颜色
        srl.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        getDvrList();
    }

    private void getDvrList() {
        // The login mode decides how the presenter loads the list. The same call serves both the
        // first load and pull-to-refresh.
        boolean isLocalLogin = UserInfo.isIsLocalLogin();
        mPresenter.getDvrList(getActivity(), isLocalLogin);
    }

    @Override
    public void getDvrSucceed(List<PlayNode> nodes) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // An empty result installs the empty-view layout before the list is replaced with no rows.
        if (nodes.size() == 0) {
            mAdapter.setEmptyView(R.layout.layout_empty_view);
        }
        // replaceData swaps the whole list, so repeated refreshes never duplicate rows.
        mAdapter.replaceData(nodes);
    }

    @Override
    public void getDvrFailed(@StringRes int errorStrId) {
        // On failure the previous rows stay on screen; only the spinner stops and the error is
        // shown.
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        showToast(errorStrId);
    }


    @Override
    public void shareDvrSucceed(int successStrId) {
        dismissProgressDialog();
        showToast(successStrId);
    }


    @Override
    public void shareDvrFailed(int errorStrId) {
        dismissProgressDialog();
        showToast(errorStrId);
    }

    @Override
    protected ShareContract.Presenter initPresenter() {
        return new SharePresenter(this);
    }


    /**
     * Does nothing for null or empty text; otherwise it encodes in UTF-8 at the requested size.
     * Example: a 768 by 768 request fills 589,824 pixels, and row y occupies offsets y*768 through
     * y*768+767.
     */
    public void createQRcodeImage(String qr_url, ImageView imageView, int mImageWidth, int mImageHeight) {
        try {
            //内容为空时不生成
            if (qr_url == null || "".equals(qr_url) || qr_url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // UTF-8 lets non-ASCII characters in the JSON, such as in a user name, encode
            // correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(qr_url, BarcodeFormat.QR_CODE,
                    mImageWidth, mImageHeight, hints);

            //二维矩阵转为一维像素数组,也就是一直横着排了
            int width = mImageWidth;
            int height = mImageHeight;
            // Rows are packed one after another. Example: with width 768, the module at x=5, y=2
            // lands at index 2*768+5 = 1541.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become black and unset ones white.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;

                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the rows were packed without padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // An encoding failure is only logged, and the ImageView keeps whatever image it
            // already had, such as an earlier device's code.
            e.printStackTrace();
        }
    }


    @Override
    protected int getContentLayoutId() {
        // This layout must provide recycler, srl and cl_parent, because the binding requires all
        // three.
        return R.layout.fragment_share;
    }
}
