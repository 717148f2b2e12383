/*
 * Shows a full-screen scratch-card dialog: a card scales in over a backdrop, the user scratches a
 * silver layer to reveal an image, and the card then flips around its Y axis to a data-entry face
 * or a details face. Callers chain the setters before show, since onCreate fills any zero size
 * with a default and onCreateView reads the fields once to build the views. After the views exist,
 * the host moves through later stages by calling setScratchFinal, showUploadData, hideUploadData
 * and the showDetailInfo overloads. Five Rebound springs hold the animation state: showSpring for
 * entrance and exit, rotateSpring for the flip, uploadDataSpring for locking the form,
 * detailInfoSpring for swapping form and details, and infoSpring for the info panel.
 */
package com.jalridex.olislibrary_v3.view.ScratchView;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalridex.olislibrary_v3.R;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumberObject;
import com.jalridex.olislibrary_v3.tool.ViewTools;

/**
 * ★ 刮刮卡(Scratch)
 */
public class OlisScratchDialog extends DialogFragment {

	private ImageView BehindBack;
	private RelativeLayout ScratchLayout, ControlLayout;
	private ScrollView Info_Scroll, Scratch_Scroll;
	private TextView Info, Hint, Send;
	private ImageView icon_prev, icon_close;

	private ScratchViewTool mScratchViewTool;
	private EditViewTool mEditViewTool;
	private DetailViewTool mDetailViewTool;

	/**
	 * Chooses which back face rotateSpring reveals past its halfway point; detailInfoSpring
	 * switches it between the two constants below whenever its end value changes.
	 */
	private int NowViewToolMode = 0;
	private final int EditViewToolMode = 0;
	private final int DetailViewToolMode = 1;

	private ScratchView.OnScratchListener mOnScratchListener;
	private OnInitListener mOnInitListener;
	private OnSendListener mOnSendListener;
	private OlisNumberObject mOlisNumber;

	/**
	 * Each spring runs toward 0 or 1, and its end value also serves as state that click handlers
	 * and the back key read, so setting an end value is how a stage change is requested.
	 */
	private Spring showSpring, rotateSpring, uploadDataSpring, detailInfoSpring, infoSpring;

	private String InfoText = "";// 說明內容
	private boolean isBehindStatusBar = false;// 是否透明StatusBar
	private boolean isAddressAndBirth = false;// 是否填寫地址和生日
	private String nohiturl = "";

	/**
	 * White counts as unset, because initSpring only applies a color that differs from it.
	 */
	private int dialog_BehindBackColor = Color.WHITE;// 背景底色
	private Bitmap dialog_BehindBackBitmap;// 背景圖
	private int dialog_w = 0, dialog_h = 0;// Dialog的寬高
	private int dialog_padding = 0;// Dialog的外圍padding
	private int Image_w = 0, Image_h = 0;// 圖片的寬高
	private Drawable dialog_ScratchCard;// Dialog的圖片
	private Bitmap ImageBitmap;// 刮刮板上的圖片
	private String ImageBitmapURL;// 刮刮板上的圖片URL
	private Drawable SliverDrawable;// 刮刮板上的圖片Drawable

	/**
	 * Both are fractions from 0 to 1 handed to the scratch view tool: passing ScratchMore swaps
	 * the hint to Hint_More, and ScratchEnough goes with the caller's listener.
	 */
	private float ScratchMore;// 開始刮的敏感度
	private float ScratchEnough;// 刮完刮刮樂的敏感度

	private String Hint_Default = "";// 刮刮板文字
	private String Hint_More = "";
	private String Hint_Final = "";
	private String Final_Title = "";// 結尾界面 標題
	private String Final_Content = "";// 結尾界面 內容
	private String Final_Hint = "";// 結尾界面 底部提示
	private int Final_Hint_Color = Color.WHITE;// 結尾界面 底部提示顏色
	private String SendText = "";

	/**
	 * Set by setScratchFinal; while false, finishing the flip also pushes detailInfoSpring to the
	 * details face.
	 */
	private boolean isFillData = true;

	public OlisScratchDialog() {}

	/**
	 * 設定背景底色
	 * 
	 * @param dialogBehindBack 背景底色
	 */
	public OlisScratchDialog setDialogBehindBack(int dialogBehindBack) {
		this.dialog_BehindBackColor = dialogBehindBack;
		return this;
	}

	/**
	 * 設定背景圖
	 * 
	 * @param dialogBehindBackBitmap 背景圖Bitmap
	 */
	public OlisScratchDialog setDialogBehindBack(Bitmap dialogBehindBackBitmap) {
		this.dialog_BehindBackBitmap = dialogBehindBackBitmap;
		return this;
	}

	/**
	 * Dialog的總寬高以及圖片的寬高, padding: 刮刮樂內圓角UI距離
	 * 
	 * @param dialog_w     Dialog的寬
	 * @param dialog_h     Dialog的高
	 * @param dialog_image_w 圖片的寬
	 * @param dialog_image_h 圖片的高
	 * @param padding      Dialog的外圍padding
	 */
	public OlisScratchDialog setWidthHeight(int dialog_w, int dialog_h, int dialog_image_w, int dialog_image_h, int padding) {
		// A value left at 0 is replaced by a default in init during onCreate, and setLayout reads
		// these once in onCreateView, so later calls do not resize the views.
		this.dialog_w = dialog_w;
		this.dialog_h = dialog_h;
		this.Image_w = dialog_image_w;
		this.Image_h = dialog_image_h;
		this.dialog_padding = padding;
		return this;
	}

	/**
	 * 設定刮刮樂底部
	 * 
	 * @param scratchCard Dialog的圖片
	 */
	public OlisScratchDialog setScratchCard(Drawable scratchCard) {
		this.dialog_ScratchCard = scratchCard;
		return this;
	}

	/**
	 * 設定要在刮刮板上方顯示的圖片
	 * 
	 * @param imageURL      圖片URL
	 * @param sliverDrawable 刮刮板上的刮銀(圖片)
	 */
	public OlisScratchDialog setImage(String imageURL, Drawable sliverDrawable) {
		ImageBitmapURL = imageURL;
		SliverDrawable = sliverDrawable;
		return this;
	}

	/**
	 * 設定要在刮刮板上方顯示的圖片
	 * 
	 * @param imageDrawable  圖片Drawable
	 * @param sliverDrawable 刮刮板上的刮銀(圖片)
	 */
	public OlisScratchDialog setImage(Drawable imageDrawable, Drawable sliverDrawable) {
		// The drawable is converted right away, and initScratchViewTool prefers this bitmap over
		// any URL set through the other overload.
		ImageBitmap = ImageTool.Drawable2Bitmap(imageDrawable);
		SliverDrawable = sliverDrawable;
		return this;
	}

	/**
	 * 設定提示文字
	 * 
	 * @param default_hint 初始提示文字
	 * @param final_hint   結束文字
	 */
	public OlisScratchDialog setHint(String default_hint, String final_hint) {
		this.Hint_Default = default_hint;
		this.Hint_Final = final_hint;
		return this;
	}

	/**
	 * 設定開始刮的敏感度
	 * 
	 * @param scratchMore 開始刮的敏感度(0~1.0)
	 * @param mScratchMoreHint   開始刮刮樂提示文字
	 */
	public OlisScratchDialog setScratchMore(float scratchMore, String mScratchMoreHint) {
		this.ScratchMore = scratchMore;
		this.Hint_More = mScratchMoreHint;
		return this;
	}

	/**
	 * 填完信息界面的提示文字
	 * 
	 * @param final_title   標題
	 * @param final_content 內容
	 * @param final_hint    底部提示
	 */
	public OlisScratchDialog setFinalText(String final_title, String final_content, String final_hint) {
		this.Final_Title = final_title;
		this.Final_Content = final_content;
		this.Final_Hint = final_hint;
		return this;
	}

	/**
	 * 填完信息界面的提示文字
	 * 
	 * @param final_title     標題
	 * @param final_content   內容
	 * @param final_hint      底部提示
	 * @param final_hint_color 底部提示顏色
	 */
	public OlisScratchDialog setFinalText(String final_title, String final_content, String final_hint, int final_hint_color) {
		setFinalText(final_title, final_content, final_hint);
		this.Final_Hint_Color = final_hint_color;
		return this;
	}

	/**
	 * 說明文字
	 * 
	 * @param infoText 說明文字
	 */
	public OlisScratchDialog setInfoText(String infoText) {
		this.InfoText = infoText;
		return this;
	}

	/**
	 * 回傳刮刮樂進度
	 * 
	 * @param scratchEnough     刮完刮刮樂的敏感度(0~1.0)
	 * @param onScratchListener 刮刮樂回傳的監聽
	 */
	public OlisScratchDialog setOnScratchListener(float scratchEnough, ScratchView.OnScratchListener onScratchListener) {
		// ScratchEnough and the listener are passed together to the scratch view tool in
		// initScratchViewTool.
		this.ScratchEnough = scratchEnough;
		this.mOnScratchListener = onScratchListener;
		return this;
	}

	/**
	 * 填寫資料完成後上傳
	 * 
	 * @param send_text       上傳按鈕文字
	 * @param onSendListener 上傳資料的監聽
	 */
	public OlisScratchDialog setOnSendListener(String send_text, OnSendListener onSendListener) {
		SendText = send_text;
		this.mOnSendListener = onSendListener;
		return this;
	}

	public OlisScratchDialog setOnInitListener(OnInitListener onInitListener) {
		this.mOnInitListener = onInitListener;
		return this;
	}

	/**
	 * 開始跑刮刮板
	 */
	public OlisScratchDialog show(AppCompatActivity activity) {
		try {
			// The transaction overload of DialogFragment.show commits the transaction itself; any
			// exception is printed and swallowed, so the chain returns this even when nothing was
			// shown.
			show(activity.getSupportFragmentManager().beginTransaction(), OlisScratchDialog.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 刮刮板刮完後顯示的東西
	 *
	 * @param next         下一步 或 結束
	 * @param isFillData   是否需要填資料
	 */
	public void setScratchFinal(boolean next, boolean isFillData) {
		// Touches mDetailViewTool and Hint, so it needs the views built in onCreateView; OnInit is
		// a point where they exist.
		this.isFillData = isFillData;

		// The details hint is kept only when no data is needed and Final_Hint is non-empty; in
		// every other case it is hidden.
		if (!isFillData) {
			mDetailViewTool.setNotNeedFillData();
			if (Final_Hint.equals("")) {
				mDetailViewTool.Detail_Info_Hint.setVisibility(View.GONE);
			}
		} else {
			mDetailViewTool.Detail_Info_Hint.setVisibility(View.GONE);
		}

		// The next arrow gets getPX(24) width by getPX(40) height, while the close icon is square
		// at getPX(40).
		int icon_size_big = mOlisNumber.getPX(40), icon_size_small = mOlisNumber.getPX(24);
		if (next) {
			Drawable icon_next = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_next, null);
			icon_next.setBounds(0, 0, icon_size_small, icon_size_big);
			Hint.setCompoundDrawables(null, null, icon_next, null);
			Hint.setText(Hint_Final);
			// Tapping the hint or the back arrow toggles the flip between the scratch face and the
			// form.
			Hint.setOnClickListener(OnClickRotateSpring);
			icon_prev.setOnClickListener(OnClickRotateSpring);
			Send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Every empty field is shaken, not only the first one, so the user sees all
					// the gaps at once; the listener fires only when none of them is empty.
					boolean notAllComplete = false;
					// Integer arithmetic runs before the float widening: a padding of 30 gives 60
					// / 3 = 20.
					float shakeDistance = dialog_padding * 2 / 3;
					if (mEditViewTool.isEmptyName()) {
						notAllComplete = true;
						mEditViewTool.shakeName(shakeDistance);
					}
					if (mEditViewTool.isEmptyPhone()) {
						notAllComplete = true;
						mEditViewTool.shakePhone(shakeDistance);
					}
					if (mEditViewTool.isEmptyAddress()) {
						notAllComplete = true;
						mEditViewTool.shakeAddress(shakeDistance);
					}
					if (mEditViewTool.isEmptyBirth()) {
						notAllComplete = true;
						mEditViewTool.shakeBirth(shakeDistance);
					}
					if (!notAllComplete && mOnSendListener != null) {
						// The four-argument callback is chosen only for a dialog built through
						// showAddressAndBirth.
						if (isAddressAndBirth) {
							mOnSendListener.OnSend(mEditViewTool.getName(), mEditViewTool.getPhone(), mEditViewTool.getAddress(), mEditViewTool.getBirth());
						} else {
							mOnSendListener.OnSend(mEditViewTool.getName(), mEditViewTool.getPhone());
						}
						// Fields are cleared after each send, so tapping again right away shakes
						// the empty fields instead of resending.
						mEditViewTool.emptyAll();
					}
				}
			});
		} else {
			Drawable icon_close_drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_close, null);
			icon_close_drawable.setBounds(0, 0, icon_size_big, icon_size_big);
			Hint.setCompoundDrawables(null, null, icon_close_drawable, null);
			Hint.setText(Hint_Final);
			Hint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Goes through the overridden dismissal, which plays the scale-out first.
					dismissAllowingStateLoss();
				}
			});
		}
	}

	private View.OnClickListener OnClickRotateSpring = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Toggles between the two end values; the rotateSpring listener swaps the visible
			// faces as the value passes 0.5.
			if (rotateSpring.getEndValue() == 0) {
				rotateSpring.setEndValue(1);
			} else {
				rotateSpring.setEndValue(0);
			}
		}
	};

	/**
	 * 刮刮板消失掉
	 */
	public void removeScratchView() {
		mScratchViewTool.mScratchView.setVisibility(View.GONE);
	}

	/**
	 * 刮刮板滑完後 - 開始上傳資料
	 */
	public void showUploadData() {
		// An end value of 1 makes the spring's end-state callback disable the form and back arrow,
		// and hideUploadData's 0 enables them again.
		uploadDataSpring.setEndValue(1);
	}

	/**
	 * 刮刮板滑完後 - 取消上傳資料
	 */
	public void hideUploadData() {
		uploadDataSpring.setEndValue(0);
	}

	public void showDetailInfo(String name, String phone) {
		showDetailInfo(name, phone, -1);
	}

	public void showDetailInfo(String name, String phone, String address, String birth, int textColor) {
		rotateToDetail();
		mDetailViewTool.setInfo(name, phone, address, birth, textColor);
		showDetailInfo();
	}

	public void showDetailInfo(String name, String phone, int textColor) {
		rotateToDetail();
		mDetailViewTool.setInfo(name, phone, textColor);
		showDetailInfo();
	}

	/**
	 * This overload flips the card and sets empty details, but it does not call showDetailInfo();
	 * the flip listener still pushes detailInfoSpring to 1 when isFillData is false.
	 */
	public void showDetailInfo(int textColor) {
		rotateToDetail();
		mDetailViewTool.setInfo("", "", textColor);
	}

	public void rotateToDetail() {
		rotateSpring.setEndValue(1);
	}

	public void showDetailInfo() {
		detailInfoSpring.setEndValue(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read before init, so a dialog made by showAddressAndBirth keeps its mode
		// when the framework recreates the fragment from its arguments.
		JAVATool.setFullScreenDialogFragment(this);
		if (getArguments() != null) {
			isAddressAndBirth = getArguments().getBoolean("isAddressAndBirth", false);
			nohiturl = getArguments().getString("nohiturl", "");
		}
		// Every pixel size in this class comes from this object's getPX.
		mOlisNumber = new OlisNumberObject().init(getActivity(), 640, 1136);
		init();
	}

	private void init() {
		// Zero means unset, so sizes from setWidthHeight win over these defaults.
		if (dialog_w == 0) {
			dialog_w = mOlisNumber.getPX(500);
		}
		if (dialog_h == 0) {
			dialog_h = mOlisNumber.getPX(800);
		}
		if (Image_w == 0) {
			Image_w = mOlisNumber.getPX(460);
		}
		if (Image_h == 0) {
			Image_h = mOlisNumber.getPX(640);
		}
		if (dialog_padding == 0) {
			dialog_padding = mOlisNumber.getPX(30);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: views are found, then sized and wired, then the springs are created
		// (showSpring starts its entrance there), and only then is the key listener attached.
		View view = inflater.inflate(R.layout.olis_scratch_dialog, container, false);
		if (isBehindStatusBar) {
			JAVATool.setDialogFragmentBehindStatusBar(this);
		}
		getLayout(view);
		setLayout();
		initSpring();
		setBackListener();
		// OnInit is posted to run after onCreateView returns and the view is attached, when every
		// view and spring the host's methods touch has been created.
		view.post(new Runnable() {
			public void run() {
				if (mOnInitListener != null) {
					mOnInitListener.OnInit();
				}
			}
		});
		return view;
	}

	private void getLayout(View view) {
		BehindBack = view.findViewById(R.id.BehindBack);
		Info_Scroll = view.findViewById(R.id.Info_Scroll);
		Info = view.findViewById(R.id.Info);
		Scratch_Scroll = view.findViewById(R.id.Scratch_Scroll);
		ScratchLayout = view.findViewById(R.id.ScratchLayout);
		// Image_w and Image_h must already hold their final values here, which is why init runs in
		// onCreate.
		mScratchViewTool = new ScratchViewTool(getActivity(), view.findViewById(R.id.ScratchView), Image_w, Image_h);
		mEditViewTool = new EditViewTool(getActivity(), view.findViewById(R.id.EditView), mOlisNumber);
		mDetailViewTool = new DetailViewTool(view.findViewById(R.id.DetailView), mOlisNumber);
		if (isAddressAndBirth) {
			mEditViewTool.showAddressAndBirth();
		}
		ControlLayout = view.findViewById(R.id.ControlLayout);
		Hint = view.findViewById(R.id.Hint);
		Send = view.findViewById(R.id.Send);
		icon_prev = view.findViewById(R.id.icon_prev);
		icon_close = view.findViewById(R.id.icon_close);
	}

	private void setLayout() {
		// There is no bottom padding, because ControlLayout takes the space under the image
		// instead.
		ScratchLayout.setPadding(dialog_padding, dialog_padding, dialog_padding, 0);
		ScratchLayout.getLayoutParams().width = dialog_w;
		ScratchLayout.getLayoutParams().height = dialog_h;
		// A tap anywhere on the card closes the info panel.
		ScratchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				infoSpring.setEndValue(0);
			}
		});
		if (dialog_ScratchCard != null) {
			JAVATool.setBackground(ScratchLayout, dialog_ScratchCard);
		}

		((RelativeLayout.LayoutParams) Hint.getLayoutParams()).topMargin = dialog_padding / 2;
		// Hint text is smaller when the form shows four fields.
		Hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOlisNumber.getPX(isAddressAndBirth ? 24 : 30));
		Hint.setText(Hint_Default);

		icon_prev.setPadding(0, 0, mOlisNumber.getPX(40), 0);
		icon_prev.getLayoutParams().width = mOlisNumber.getPX(64);
		icon_prev.getLayoutParams().height = mOlisNumber.getPX(40);

		icon_close.getLayoutParams().width = icon_close.getLayoutParams().height = mOlisNumber.getPX(40);
		icon_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A first tap closes the info panel if it is open, and only a tap with the panel
				// closed dismisses the dialog.
				if (infoSpring.getEndValue() != 0) {
					infoSpring.setEndValue(0);
				} else {
					dismissAllowingStateLoss();
				}
			}
		});

		((RelativeLayout.LayoutParams) Send.getLayoutParams()).topMargin = dialog_padding / 2;
		Send.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOlisNumber.getPX(30));
		Send.setText(SendText);

		// This is the height left for the controls under the image; for example, sizes of 800, 640
		// and 30 give 800 - 640 - 30 = 130.
		ControlLayout.getLayoutParams().height = dialog_h - Image_h - dialog_padding;

		initScratchViewTool();
		initEditViewTool();
		initDetailViewTool();
		setInfoLayout();
	}

	private void initScratchViewTool() {
		// A bitmap wins over a URL; with neither set, the dialog is dismissed at once without the
		// scale-out.
		if (ImageBitmap != null) {
			mScratchViewTool.setImageBitmap(ImageBitmap, nohiturl);
		} else {
			if (!JAVATool.isStringEmpty(ImageBitmapURL)) {
				// The bitmap is applied when loading completes; only completion is handled, so a
				// failed load sets no image.
				ImageTool.getInstance().loadImage(ImageBitmapURL, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						mScratchViewTool.setImageBitmap(loadedImage, nohiturl);
					}
				});
			} else {
				dismissAllowingStateLoss();
			}
		}
		mScratchViewTool.setScratchSurfaceDrawable(SliverDrawable);
		mScratchViewTool.setOnScratchMoreListener(ScratchMore, new ScratchView.OnScratchMoreListener() {
			@Override
			public void OnScratchMore() {
				Hint.setText(Hint_More);
			}
		});
		mScratchViewTool.setOnScratchListener(ScratchEnough, mOnScratchListener);
	}

	private void initEditViewTool() {
		mEditViewTool.setFinalText(Final_Title, Final_Content, Final_Hint, Final_Hint_Color);
	}

	private void initDetailViewTool() {
		mDetailViewTool.setFinalText(Final_Title, Final_Content, Final_Hint, Final_Hint_Color);

		mDetailViewTool.Detail_Info_Edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				detailInfoSpring.setEndValue(0);
			}
		});

		mDetailViewTool.Detail_Info_Info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showInfo();
			}
		});
	}

	public void showInfo() {
		infoSpring.setEndValue(1);
	}

	private void setInfoLayout() {
		// The info panel starts at scale 0, and infoSpring scales it up toward 1.
		ViewTools.setScale(Info_Scroll, 0);
		// Vertical padding equals the gap above and below the dialog; a 1136-tall screen and an
		// 800-tall dialog give 168 on each side.
		int padding = (mOlisNumber.getScreenHeight() - dialog_h) / 2;
		Info.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOlisNumber.getPX(24));
		Info.setPadding(mOlisNumber.getPX(145), padding, mOlisNumber.getPX(45), padding);
		Info.setText(InfoText);
		Info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				infoSpring.setEndValue(0);
			}
		});
	}

	private void initSpring() {
		if (dialog_BehindBackColor != Color.WHITE) {
			BehindBack.setBackgroundColor(dialog_BehindBackColor);
		}
		if (dialog_BehindBackBitmap != null) {
			JAVATool.setBackground(BehindBack, ImageTool.Bitmap2Drawable(getActivity(), dialog_BehindBackBitmap));
		}

		// Rebound springs start at 0, so setting the end value to 1 here plays the entrance at
		// once.
		showSpring = SpringSystem.create().createSpring()
				.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 10))
				.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						float ScaleXY = (float) spring.getCurrentValue();
						// setAtRest stops further updates, so the real dismissal runs only once;
						// calling super bypasses the override, which would only set the end value
						// again.
						if (spring.getEndValue() == 0 && ScaleXY <= 0) {
							spring.setAtRest();
							OlisScratchDialog.super.dismissAllowingStateLoss();
						} else if (isAdded()) {
							BehindBack.setAlpha(ScaleXY);
							ViewTools.setScale(ScratchLayout, ScaleXY);
						}
					}
				}).setEndValue(1);

		rotateSpring = SpringSystem.create().createSpring()
				.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6))
				.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						float progress = (float) spring.getCurrentValue();
						if (isAdded()) {
							// On the front half, 0 to 0.5 maps to 0 to -90 degrees; the back half
							// maps 0.5 to 1 onto 90 to 0, so the faces swap while the card is
							// edge-on. At 0.75, for example, rotateY is 180 - 0.75 * 180 = 45.
							float rotateY = (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, 0, -180);
							if (progress >= 0.5f) {
								rotateY = (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, 180, 0);
								mScratchViewTool.view.setVisibility(View.GONE);
								switch (NowViewToolMode) {
									case EditViewToolMode:
										mEditViewTool.view.setVisibility(View.VISIBLE);
										Send.setVisibility(View.VISIBLE);
										break;
									case DetailViewToolMode:
										mDetailViewTool.view.setVisibility(View.VISIBLE);
										icon_close.setVisibility(View.VISIBLE);
										break;
								}
								Hint.setVisibility(View.INVISIBLE);
								icon_prev.setVisibility(View.VISIBLE);
								// When no data needs filling, the details face is forced in by
								// starting detailInfoSpring near its end, so it appears with
								// almost no fade.
								if (!isFillData && detailInfoSpring.getEndValue() != 1) {
									detailInfoSpring.setCurrentValue(0.9F).setEndValue(1);
								}
							} else {
								mScratchViewTool.view.setVisibility(View.VISIBLE);
								mEditViewTool.view.setVisibility(View.GONE);
								mDetailViewTool.view.setVisibility(View.GONE);
								Hint.setVisibility(View.VISIBLE);
								icon_prev.setVisibility(View.GONE);
								icon_close.setVisibility(View.GONE);
								Send.setVisibility(View.GONE);
							}
							ScratchLayout.setRotationY(rotateY);
						}
					}
				});

		uploadDataSpring = SpringSystem.create().createSpring()
				.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6))
				.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						float value = (float) spring.getCurrentValue();
						if (isAdded()) {
							mEditViewTool.setAlpha(value);
						}
					}

					@Override
					public void onSpringEndStateChange(Spring spring) {
						super.onSpringEndStateChange(spring);
						if (isAdded()) {
							// While an upload is pending, the form and back arrow are disabled, so
							// the data cannot change and the card cannot flip back.
							if (spring.getEndValue() == 1) {
								mEditViewTool.setEnabled(false);
								icon_prev.setEnabled(false);
							} else {
								mEditViewTool.setEnabled(true);
								icon_prev.setEnabled(true);
							}
						}
					}
				});

		detailInfoSpring = SpringSystem.create().createSpring()
				.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 6))
				.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						float progress = (float) spring.getCurrentValue();
						if (isAdded()) {
							// This cross-fade fades the form and Send out as the details face and
							// close icon fade in.
							mEditViewTool.view.setAlpha(1 - progress);
							mDetailViewTool.view.setAlpha(progress);
							icon_close.setAlpha(progress);
							Send.setAlpha(1 - progress);
						}
					}

					@Override
					public void onSpringEndStateChange(Spring spring) {
						super.onSpringEndStateChange(spring);
						if (isAdded()) {
							// The incoming face becomes visible as soon as the target changes,
							// while the outgoing one is hidden only in onSpringAtRest, so both are
							// on screen during the fade.
							if (spring.getEndValue() == 1) {
								NowViewToolMode = DetailViewToolMode;
								mDetailViewTool.view.setVisibility(View.VISIBLE);
								icon_close.setVisibility(View.VISIBLE);
								icon_close.setEnabled(true);
								Send.setEnabled(false);
							} else {
								NowViewToolMode = EditViewToolMode;
								mEditViewTool.view.setVisibility(View.VISIBLE);
								Send.setVisibility(View.VISIBLE);
								icon_close.setEnabled(false);
								Send.setEnabled(true);
							}
						}
					}

					@Override
					public void onSpringAtRest(Spring spring) {
						super.onSpringAtRest(spring);
						if (isAdded()) {
							if (spring.getEndValue() == 1) {
								// Reaching the details face clears any upload lock; starting at
								// 0.1 keeps the form's alpha change small.
								if (uploadDataSpring.getEndValue() != 0) {
									uploadDataSpring.setCurrentValue(0.1F).setEndValue(0);
								}
								mEditViewTool.view.setVisibility(View.GONE);
								Send.setVisibility(View.GONE);
							} else if (spring.getEndValue() == 0) {
								mDetailViewTool.view.setVisibility(View.GONE);
								icon_close.setVisibility(View.GONE);
							}
						}
					}
				});

		infoSpring = SpringSystem.create().createSpring()
				.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6))
				.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						float ScaleXY = (float) spring.getCurrentValue();
						if (isAdded()) {
							// Slides the scratch card left by up to getPX(-480) while the info
							// text scales in.
							Scratch_Scroll.setTranslationX((float) SpringUtil.mapValueFromRangeToRange(ScaleXY, 0, 1, 0, mOlisNumber.getPX(-480)));
							ViewTools.setScale(Info_Scroll, ScaleXY);
						}
					}

					@Override
					public void onSpringEndStateChange(Spring spring) {
						super.onSpringEndStateChange(spring);
						// Closing the panel also scrolls its text back to the top, ready for the
						// next opening.
						if (spring.getEndValue() == 0) {
							Info_Scroll.smoothScrollTo(0, 0);
						}
					}
				});
	}

	private void setBackListener() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only key-up of back is handled: it closes the info panel first, otherwise flips
				// the card back to its front, and in every case it is consumed rather than passed
				// on.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (infoSpring.getEndValue() == 1) {
								infoSpring.setEndValue(0);
								return true;
							}
							if (rotateSpring.getEndValue() == 1) {
								rotateSpring.setEndValue(0);
								return true;
							}
							return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void dismiss() {
		dismissAllowingStateLoss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		// Springs are not created yet while the layout is being set up
		if (showSpring == null) {
			super.dismissAllowingStateLoss();
			return;
		}
		// Repeated calls during the exit change nothing; the showSpring listener performs the
		// actual dismissal once the value falls to 0 or below.
		if (showSpring.getEndValue() != 0) {
			showSpring.setEndValue(0);
		}
	}

	@Override
	public void onDestroyView() {
		// Detaching the listeners keeps springs that are still moving from touching the destroyed
		// views.
		showSpring.removeAllListeners();
		rotateSpring.removeAllListeners();
		uploadDataSpring.removeAllListeners();
		detailInfoSpring.removeAllListeners();
		infoSpring.removeAllListeners();
		super.onDestroyView();
	}

	/**
	 * Only one overload is called per send, chosen by isAddressAndBirth.
	 */
	public interface OnSendListener {
		void OnSend(String name, String phone);
		void OnSend(String name, String phone, String address, String birth);
	}

	public interface OnInitListener {
		void OnInit();
	}

	public OlisScratchDialog setBehindStatusBar() {
		isBehindStatusBar = true;
		return this;
	}

	/**
	 * Values go into the fragment arguments, which onCreate reads, rather than into fields.
	 */
	public static OlisScratchDialog showAddressAndBirth(String nohiturl) {
		Bundle args = new Bundle();
		args.putBoolean("isAddressAndBirth", true);
		args.putString("nohiturl", nohiturl);

		OlisScratchDialog fragment = new OlisScratchDialog();
		fragment.setArguments(args);

		return fragment;
	}
}
