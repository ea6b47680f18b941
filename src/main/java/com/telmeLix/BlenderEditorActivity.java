/*
 * Runs the blender screen of the photo editor, where two pictures are combined through a
 * switchable mask. Layout and footer setup come from EditorActivity, and this class fills the tool
 * row with blender-specific buttons. Three option buttons move the static WHAT_IS_SELECTED between
 * three modes: picking the mask, editing the first picture and editing the second picture. Footer
 * and tool clicks are routed through clickedOnSomethingElse by their numeric tag, and they drive
 * the BlenderController. The controller must be built in firstInitWindow before the aspect-ratio,
 * filter or mask handlers use it. Filtered bitmaps go back to the controller as either the
 * background or the second image.
 */
package com.telmeLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kovacnicaCmsLibrary.CMSMain;
import com.telmeLix.gpuimage.GPUImage;
import com.telmeLix.gpuimage.GPUImageFilter;
import com.telmeLix.helpers.ExifUtil;
import com.telmeLix.helpers.GPUImageGLSurfaceView;
import com.telmeLix.helpers.ImageHelper;
import com.telmeLix.helpers.appHelpers.TelmeLix;
import com.telmeLix.helpers.blender.BlenderController;
import com.telmeLix.helpers.blender.BlenderMasks;
import com.telmeLix.models.Settings;

public class BlenderEditorActivity extends EditorActivity {
	/**
	 * Static, so the selected mode is shared by every instance of this activity; populateBlender
	 * resets it to the mask-selection mode.
	 */
	public static int WHAT_IS_SELECTED = TelmeLix.BLENDER_SELECT_BLENDER;
	LinearLayout blenderLayout;
	ImageView blenderOption1, blenderOption2, blenderOption3;
	
	public ImageView imageForBlander;
	public BlenderController blenderController;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs the shared editor setup. populateBlender comes afterwards
		// because it uses blenderLayout and the option views, so those must already be found.
		displayLayout = R.layout.activity_blender_editor;
		super.onCreate(savedInstanceState);
		populateBlender();
	}

	@Override
	public void firstInitWindow() {
		// The controller and masks are created here, before loadImages, because loadImages and the
		// touch listener both need the controller to exist.
		initBlenderComponents();
		imageForBlander.setVisibility(View.VISIBLE);
		blenderController.loadImages();
		super.firstInitWindow();
	}
	
	public void initBlenderComponents() {		
		// The mask size is taken from centerContainer's layout params, so the masks match the
		// current canvas; changesInAspectRatio later updates this size.
		BlenderMasks blenderMasks = new BlenderMasks(centerContainer.getLayoutParams().width, 
					 			   centerContainer.getLayoutParams().height, this);
		
		imageForBlander= findViewById(R.id.imageForBlander);
		blenderController = new BlenderController(blenderMasks, imageForBlander, this);
		imageForBlander.setOnTouchListener(blenderController.onClickListener);
	}
	
	@Override
	public void initView() {
		blenderLayout 				= findViewById(R.id.blenderLayout);
		blenderOption1 				= findViewById(R.id.blenderOption1);
		blenderOption1.setOnClickListener(blenderClickListener);
		blenderOption2 				= findViewById(R.id.blenderOption2);
		blenderOption2.setOnClickListener(blenderClickListener);
		blenderOption3 				= findViewById(R.id.blenderOption3);
		blenderOption3.setOnClickListener(blenderClickListener);
		super.initView();
	}
	
	/** Function that init static values */
	@Override
	public void initStaticValues(){
		super.initStaticValues();

		// On the first run the default "blender_1" is stored and then read back, so
		// CURRENT_BLENDER always comes from the preferences.
		if (sharedpreferences.contains("Blenderkey")){
			TelmeLix.CURRENT_BLENDER = sharedpreferences.getString("Blenderkey", "");
		} else {
			shared("Blenderkey", "blender_1");
			TelmeLix.CURRENT_BLENDER = sharedpreferences.getString("Blenderkey", "");
		}
	}
	
	/** Function that init resources id for buttons like (blender etc) */
	@Override
	public void initFooters() {
		// weightSum counts each footer button made visible and is finally applied to
		// mainMenuLayout, so the visible buttons share the row equally.
		int weightSum = 0;
		int id = 0; 
		String[] aspect;
		int formatId;
		int frameResDt;
		
		// Slot 0 always holds the blender button, so the format and aspect buttons start at slot
		// 1.
		getImageViewByNumber(id, true).setImageResource ( getResources().getIdentifier( "icon_blender" , "drawable", getPackageName() ) );
		getImageViewByNumber(id, true).setTag(TelmeLix.BLENDER);
		getImageViewByNumber(id, true).setVisibility( View.VISIBLE );
		id++;	weightSum++;

		if(Settings.formatResIDs.size()>1){
			if(Settings.getInstance(getApplicationContext()).mainCount==4){
				getImageViewByNumber(id, true).setImageResource ( getResources().getIdentifier( "icon_format" , "drawable", getPackageName() ) );
				getImageViewByNumber(id, true).setTag(TelmeLix.FORMAT);
				getImageViewByNumber(id, true).setVisibility( View.VISIBLE );
				id++;
				weightSum++;
			}else{
				try {
					if(Settings.getInstance(getApplicationContext()).getAspects().size()>0){
						if(id==0){
							id++;
						}
						aspect = TelmeLix.CURRENT_ASPECT.split(":"); 
						// The drawable name is built from CURRENT_ASPECT split on ':', so an
						// aspect of "4:3" looks up "icon_aspect_4_3".
						formatId = getResources().getIdentifier( "icon_aspect_" + aspect[0]+"_" + aspect[1],  "drawable", getPackageName() );
						weightSum++;
						getImageViewByNumber(id, true).setImageResource ( formatId );
						
						getImageViewByNumber(id, true).setTag(Settings.formatResIDs.get(id-1).second);
						getImageViewByNumber(id, true).setVisibility( View.VISIBLE );
						id=id+1;
					}
					// Fills slots up to formatCount, and slot n uses formatResIDs entry n-1. Any
					// exception in this branch is printed and the remaining format buttons are
					// left unset.
					for(;id<=Settings.getInstance(getApplicationContext()).formatCount;id++){
						frameResDt = Settings.formatResIDs.get(id-1).first;
						getImageViewByNumber(id, true).setImageResource ( frameResDt );
						getImageViewByNumber(id, true).setTag(Settings.formatResIDs.get(id-1).second);
						getImageViewByNumber(id, true).setVisibility( View.VISIBLE );
						weightSum++;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}		
			}
			
		}else{
			if(Settings.getInstance(getApplicationContext()).getAspects().size()>0){
				aspect = TelmeLix.CURRENT_ASPECT.split(":"); 
				formatId = getResources().getIdentifier( "icon_aspect_" + aspect[0]+"_" + aspect[1],  "drawable", getPackageName() );
				weightSum++;
				getImageViewByNumber(id, true).setImageResource ( formatId );
				getImageViewByNumber(id, true).setTag(Settings.formatResIDs.get(0).second);
				getImageViewByNumber(id, true).setVisibility( View.VISIBLE );
				id=id+1;
			}
			for(;id<=Settings.getInstance(getApplicationContext()).formatCount;id++){
				weightSum++;
				frameResDt = Settings.formatResIDs.get(id-1).first;
				getImageViewByNumber(id, true).setImageResource ( frameResDt );
				getImageViewByNumber(id, true).setTag(Settings.formatResIDs.get(id-1).second);
				getImageViewByNumber(id, true).setVisibility( View.VISIBLE );
			}
		}
		
		int index = 0;
		// When isPhoto is true, the first mainResIDs entry is skipped by offsetting every lookup
		// by one.
		if(Settings.getInstance(getApplicationContext()).isPhoto())
			index++;
		getImageViewByNumber(id, true).setVisibility( View.VISIBLE );

		// Main buttons follow the format buttons starting at slot id. A failed lookup is swallowed
		// and not counted in weightSum, so it leaves no weight in the row.
		for(int i =0;i<Settings.getInstance(getApplicationContext()).mainCount;i++){
			try{
				getImageViewByNumber(i+id, true).setImageResource ( Settings.mainResIDs.get(i+index).first );
				getImageViewByNumber(i+id, true).setTag(Settings.mainResIDs.get(i+index).second);
				getImageViewByNumber(i+id, true).setVisibility( View.VISIBLE );
				weightSum++;
			}catch(Exception ex){}
		}
		mainMenuLayout.setWeightSum(weightSum);
	}	
   
	View.OnClickListener blenderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			populateBlenderOptions(view);
		}
	};

	/**
	 * All three option icons are first reset to their unselected drawables, and then only the
	 * tapped option gets its "_sel" drawable and its own tool buttons.
	 */
	public void populateBlenderOptions(View view) {
		blenderOption1.setImageResource(getResources().getIdentifier("icon_blender_switch",  "drawable", getPackageName() ));
		blenderOption2.setImageResource(getResources().getIdentifier("icon_picture1_switch",  "drawable", getPackageName() ));
		blenderOption3.setImageResource(getResources().getIdentifier("icon_picture2_switch",  "drawable", getPackageName() ));

		switch (view.getId()) {
		case R.id.blenderOption1:

			// The chooser dialog opens only when the mask mode was already active, so tapping
			// option 1 from a picture mode just switches modes.
			if (WHAT_IS_SELECTED == TelmeLix.BLENDER_SELECT_BLENDER) {
				openDialog(TelmeLix.BLENDER_CHOSE, false);
			}

			blenderOption1.setImageResource(getResources().getIdentifier("icon_blender_switch_sel",  "drawable", getPackageName() ));
			getImageViewByNumber(1, false).setImageResource ( getResources().getIdentifier( "previous_btn" ,  "drawable", getPackageName() ) );
			getImageViewByNumber(1, false).setTag(TelmeLix.BLENDER_PREVIOUS);
			getImageViewByNumber(1, false).setVisibility(View.VISIBLE);

			getImageViewByNumber(2, false).setImageResource ( getResources().getIdentifier( "next_btn" ,  "drawable", getPackageName() ) );
			getImageViewByNumber(2, false).setTag(TelmeLix.BLENDER_NEXT);
			getImageViewByNumber(2, false).setVisibility(View.VISIBLE);

			getImageViewByNumber(3, false).setImageResource ( getResources().getIdentifier( "icon_edit" ,  "drawable", getPackageName() ) );
			getImageViewByNumber(3, false).setTag(TelmeLix.BLENDER_CHOSE);
			getImageViewByNumber(3, false).setVisibility(View.VISIBLE);

			toolMenuLayout.setWeightSum(3);

			WHAT_IS_SELECTED = TelmeLix.BLENDER_SELECT_BLENDER;
			notifyWhatIsSelectChange(WHAT_IS_SELECTED);
			break;
		case R.id.blenderOption2:
			blenderOption2.setImageResource(getResources().getIdentifier("icon_picture1_switch_sel",  "drawable", getPackageName() ));
			toolMenuLayout.setWeightSum(2);
			getImageViewByNumber(1, false).setImageResource ( getResources().getIdentifier( "switch_icon" ,  "drawable", getPackageName() ) );
			getImageViewByNumber(1, false).setTag(TelmeLix.BLENDER_CHANGE_IMAGES);
			getImageViewByNumber(1, false).setVisibility(View.VISIBLE);

			getImageViewByNumber(2, false).setImageResource ( getResources().getIdentifier( "icon_filter" ,  "drawable", getPackageName() ) );
			getImageViewByNumber(2, false).setTag(TelmeLix.FILTER);
			getImageViewByNumber(2, false).setVisibility(View.VISIBLE);
			getImageViewByNumber(3, false).setVisibility(View.GONE);
			
			// This temporary path is what notifyWhatIsSelectChange sees. It is then replaced by
			// the path chosen from numOfChanges parity, e.g. numOfChanges 1 gives allPath[1].
			TelmeLix.selectedPath = allPath[0];
			
			// selectBackground tells setImageWithFilter to send the filtered result to the
			// controller's background image and not to the second image.
			selectBackground = true;
			WHAT_IS_SELECTED = TelmeLix.BLENDER_SELECT_FIRST_IMAGE;
			notifyWhatIsSelectChange(WHAT_IS_SELECTED);
			TelmeLix.selectedPath = allPath[numOfChanges % 2];
			break;

		case R.id.blenderOption3:
			blenderOption3.setImageResource(getResources().getIdentifier( "icon_picture2_switch_sel",  "drawable", getPackageName() ));
			toolMenuLayout.setWeightSum(2);
			getImageViewByNumber(1, false).setImageResource ( getResources().getIdentifier( "switch_icon" ,  "drawable", getPackageName() ) );
			getImageViewByNumber(1, false).setTag(TelmeLix.BLENDER_CHANGE_IMAGES);
			getImageViewByNumber(1, false).setVisibility(View.VISIBLE);

			getImageViewByNumber(2, false).setImageResource ( getResources().getIdentifier( "icon_filter" ,  "drawable", getPackageName() ) );
			getImageViewByNumber(2, false).setTag(TelmeLix.FILTER);
			getImageViewByNumber(2, false).setVisibility(View.VISIBLE);
			getImageViewByNumber(3, false).setVisibility(View.GONE);
			
			TelmeLix.selectedPath = allPath[1];
			selectBackground = false;
			WHAT_IS_SELECTED = TelmeLix.BLENDER_SELECT_SECOND_IMAGE;
			notifyWhatIsSelectChange(WHAT_IS_SELECTED);
			// Uses the opposite parity from option 2, so the two picture options always point at
			// different entries of allPath.
			TelmeLix.selectedPath = allPath[(numOfChanges + 1) % 2];
			break;
		}
	}

	/**
	 * Puts the screen into blender mode. It marks the blender footer, shows the option bar with
	 * option 1 selected, and fills the tool row with previous, next and edit buttons weighted to
	 * three.
	 */
	public void populateBlender() {
		// populate toolMenuLayout
		currentMainType = TelmeLix.BLENDER;
		changeMainType(currentMainType);
		refreshAlloptions(TelmeLix.BLENDER);
		blenderLayout.setVisibility(View.VISIBLE);
		
		blenderOption1.setImageResource(getResources().getIdentifier( "icon_blender_switch_sel" ,  "drawable", getPackageName() ));
		blenderOption2.setImageResource(getResources().getIdentifier( "icon_picture1_switch" ,  "drawable", getPackageName() ));		
		blenderOption3.setImageResource(getResources().getIdentifier( "icon_picture2_switch" ,  "drawable", getPackageName() ));
		
		WHAT_IS_SELECTED = TelmeLix.BLENDER_SELECT_BLENDER;
		notifyWhatIsSelectChange(WHAT_IS_SELECTED);		
		blenderLayout.setPadding(20, 0, 0, 0);

		getImageViewByNumber(1, false).setImageResource ( getResources().getIdentifier( "previous_btn" ,  "drawable", getPackageName() ) );
		getImageViewByNumber(1, false).setTag(TelmeLix.BLENDER_PREVIOUS);
		getImageViewByNumber(1, false).setVisibility(View.VISIBLE);
		
		getImageViewByNumber(2, false).setImageResource ( getResources().getIdentifier( "next_btn" ,  "drawable", getPackageName() ) );
		getImageViewByNumber(2, false).setTag(TelmeLix.BLENDER_NEXT);
		getImageViewByNumber(2, false).setVisibility(View.VISIBLE);
		
		getImageViewByNumber(3, false).setImageResource ( getResources().getIdentifier( "icon_edit" ,  "drawable", getPackageName() ) );
		getImageViewByNumber(3, false).setTag(TelmeLix.BLENDER_CHOSE);
		getImageViewByNumber(3, false).setVisibility(View.VISIBLE);
		
		toolMenuLayout.setWeightSum(3);
	}

	@Override
	public void visibilityToGone() {
		blenderLayout.setVisibility(View.GONE);
	}

	@Override
	public void clickedOnSomethingElse(View v) {
		ImageView view = BlenderEditorActivity.this.findViewById(v.getId());
		// Every clickable view here must carry a tag that parses as an int, or parseInt throws.
		int imgTypeTag = Integer.parseInt(view.getTag().toString());
		
		if (imgTypeTag == TelmeLix.BLENDER) {
			refreshAlloptions(imgTypeTag);
			toolMenuLayout.setWeightSum(6);
			view.setBackgroundResource(getResources().getIdentifier( "footer_btn_selected" ,  "drawable", getPackageName() ));
			currentMainType = imgTypeTag;
			changeMainType(currentMainType);
			// Tapping the blender footer while it is already the current type opens the mask
			// chooser as well as resetting the tool row.
			if(previousMainType == currentMainType){
				openDialog(TelmeLix.BLENDER_CHOSE, false);
				populateBlenderOptions(BlenderEditorActivity.this.findViewById(R.id.blenderOption1));
			}
			populateBlender();
		} else if (imgTypeTag == TelmeLix.BLENDER_CHANGE_IMAGES) {
			// Ignored while a swap is still running, so repeated taps can't start overlapping
			// swaps.
			if(!blenderController.changeImageInProgress)
				blenderController.changeImages();
	
		} else if (imgTypeTag == TelmeLix.BLENDER_PREVIOUS) {
			// Steps back with wrap-around: type 0 becomes 20 and is then decremented to 19, so the
			// last of 20 masks is shown and CURRENT_BLENDER becomes "blender_20".
			if (blenderController.blenderMasks.blenderType == 0)
				blenderController.blenderMasks.blenderType = 20;

			TelmeLix.PREVIOUS_BLENDER = TelmeLix.CURRENT_BLENDER;
			// The previous name is saved before the change, and CURRENT_BLENDER is rebuilt from
			// the 0-based blenderType plus one.
			blenderController.changeBlenderMask(--(blenderController.blenderMasks.blenderType));
			TelmeLix.CURRENT_BLENDER = "blender_" + (blenderController.blenderMasks.blenderType + 1);
			
			CMSMain.showInterstitialForActionID(this, getString(R.string.cms_change_effect));
		} else if (imgTypeTag == TelmeLix.BLENDER_NEXT) {
			TelmeLix.PREVIOUS_BLENDER = TelmeLix.CURRENT_BLENDER;
			// blenderType is incremented and the value modulo 20 is passed to changeBlenderMask;
			// e.g. 19 becomes 20, and mask 0 is requested.
			blenderController.changeBlenderMask(++(blenderController.blenderMasks.blenderType) % 20);
			TelmeLix.CURRENT_BLENDER = "blender_" + (blenderController.blenderMasks.blenderType + 1) ;

			CMSMain.showInterstitialForActionID(this, getString(R.string.cms_change_effect));
		} else if (imgTypeTag == TelmeLix.BLENDER_CHOSE) {
			openDialog(TelmeLix.BLENDER_CHOSE, false);
			populateBlenderOptions(BlenderEditorActivity.this.findViewById(R.id.blenderOption1));			
		}
	}
	
	@Override
	public void checkWhatToSelect(int type) {
		// In blender mode the blender tool row is rebuilt and the base selection logic is skipped.
		if (Settings.getInstance(getApplicationContext()).isBlender()) {
			populateBlender();
		} else {
			super.checkWhatToSelect(type);
		}
	}
	
	@Override
	public void changesInAspectRatio() {
		super.changesInAspectRatio();
		// The controller is only created in initBlenderComponents, so it can still be null when
		// the aspect ratio changes before the first window setup.
		if(blenderController!=null){
			blenderController.blenderMasks.width = centerContainer.getLayoutParams().width;
			blenderController.blenderMasks.height = centerContainer.getLayoutParams().height;
			blenderController.update();
		}
	}
	
	@Override
	public void iAmOnResume() {
		// Does not call the superclass; it only restores the blender tool row when blender mode is
		// active.
		if (Settings.getInstance(getApplicationContext()).isBlender()) {
			populateBlender();
		}	
	}
	
	
	@Override
	public void setImageWithFilter(Context mContext, GPUImageFilter filter, int numberOfFilter) {
		GPUImage gpuImage = new GPUImage(mContext);
		gpuImage.setGLSurfaceView(new GPUImageGLSurfaceView(mContext));
		// The selected picture is decoded at 250 scaled and rounded to the nearest pixel, e.g.
		// scale 2.0 gives 500 by 500. It is then rotated by its EXIF data before the filter is
		// applied.
		Bitmap tmp = ImageHelper.decodeSampledBitmapFromResource(TelmeLix.selectedPath, (int) (250 * scale + 0.5f), (int) (250 * scale + 0.5f));
		tmp = ExifUtil.rotateBitmap(TelmeLix.selectedPath, tmp);
		gpuImage.setImage(tmp);
		gpuImage.setFilter(filter);
		
		// The filtered result goes to whichever picture the option buttons last selected: the
		// background, or the second image.
		if (selectBackground) {
			blenderController.backgroundImage = gpuImage.getBitmapWithFilterApplied();
			blenderController.updateFirst();
		} else {
			// The filtered picture is first reported as the image, then stored in the controller
			// as image2. The image is then replaced by a copy of the controller's blended
			// changeImageBitmap and reported again, so the editor ends up holding the combined
			// picture.
			image = gpuImage.getBitmapWithFilterApplied();
			editorChanges.onImageChange(image);
			blenderController.image2 = image.copy(image.getConfig(), true);			
			blenderController.updateSecond();
			image =	blenderController.changeImageBitmap.copy(blenderController.changeImageBitmap.getConfig(), true);
			editorChanges.onImageChange(image);
			blenderController.haveChanges = false;
			blenderController.changeBlender(-1,-1,null);
		}
		// The decoded source is recycled only after the filtered bitmaps have been taken from the
		// GPUImage.
		tmp.recycle();
		super.setImageWithFilter(mContext, filter, numberOfFilter);
	}

	@Override
	public void refreshAlloptions(int pos){
		blenderLayout.setVisibility(View.GONE);

		// Walks slots 0 to 6. It clears each footer highlight, hides each tool button and makes it
		// fully opaque, then highlights the footer whose tag matches pos.
		for(int i=0;i<=6;i++){
			getImageViewByNumber(i, true).setBackgroundColor(Color.TRANSPARENT);
			getImageViewByNumber(i, false).setVisibility(View.GONE);
			getImageViewByNumber(i, false).setAlpha(255);
		
			if(Integer.valueOf(pos)==getImageViewByNumber(i, true).getTag() ){
				getImageViewByNumber(i, true).setBackgroundResource(getResources().getIdentifier( "footer_btn_selected" ,  "drawable", getPackageName() ));
			}
		}
	}

}
