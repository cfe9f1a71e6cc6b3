/*
 * Fills a ShowPost2Activity's fields before it is used. Two services are fetched from the Ioc
 * container, then each String field is read from the activity's starting Intent. Each field is
 * tried under its camelCase key first and under the key from StrUtil.camel2Underline only when
 * that key is absent. Any null or empty result is replaced with a fixed default, so no injected
 * field is left null. inject reads obj.getIntent(), so it must run once the activity has its
 * Intent and before any code reads these fields; the event hooks do nothing.
 */
package net.duohuo.magappx.circle.show;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.common.service.file.FileUploader;

/**
 * Bound to one activity type through IProxy's type parameter, so inject can assign the activity's
 * fields directly without casts or reflection.
 */
public class ShowPost2Activity$$Proxy implements IProxy<ShowPost2Activity>{

	@Override
	public void inject(Context context, ShowPost2Activity obj) {
		// Both services are looked up by class through the passed context; the activity does not
		// create them itself.
		obj.siteConfig = Ioc.get(context, SiteConfig.class);
		obj.fileUploader = Ioc.get(context, FileUploader.class);
		//longitude String alias:longitude
		if(obj.getIntent().hasExtra("longitude")){
			// getStringExtra returns null when the stored extra is not a String, such as an int.
			// The null then falls through to the default, with no second lookup.
			obj.longitude = obj.getIntent().getStringExtra("longitude");
		}else{
			obj.longitude = obj.getIntent().getStringExtra(StrUtil.camel2Underline("longitude"));
		}
		// Null and empty are treated alike, so callers may omit the extra or send "" and get the
		// same default.
		if(obj.longitude == null ||  obj.longitude.length() == 0){
			obj.longitude ="";
		}
		//type String alias:type
		if(obj.getIntent().hasExtra("type")){
			obj.type = obj.getIntent().getStringExtra("type");
		}else{
			obj.type = obj.getIntent().getStringExtra(StrUtil.camel2Underline("type"));
		}
		// type falls back to "", the same as most fields. Code reading it should test for
		// emptiness rather than null.
		if(obj.type == null ||  obj.type.length() == 0){
			obj.type ="";
		}
		//disableSwitchCircle String alias:disableSwitchCircle
		if(obj.getIntent().hasExtra("disableSwitchCircle")){
			obj.disableSwitchCircle = obj.getIntent().getStringExtra("disableSwitchCircle");
		}else{
			obj.disableSwitchCircle = obj.getIntent().getStringExtra(StrUtil.camel2Underline("disableSwitchCircle"));
		}
		// This flag is a String, not a boolean. Without a value it becomes "0", so comparisons
		// must be made against string values.
		if(obj.disableSwitchCircle == null ||  obj.disableSwitchCircle.length() == 0){
			obj.disableSwitchCircle ="0";
		}
		//linkTitle String alias:linkTitle
		if(obj.getIntent().hasExtra("linkTitle")){
			obj.linkTitle = obj.getIntent().getStringExtra("linkTitle");
		}else{
			obj.linkTitle = obj.getIntent().getStringExtra(StrUtil.camel2Underline("linkTitle"));
		}
		if(obj.linkTitle == null ||  obj.linkTitle.length() == 0){
			obj.linkTitle ="";
		}
		//topicContentStr String alias:topicContentStr
		if(obj.getIntent().hasExtra("topicContentStr")){
			obj.topicContentStr = obj.getIntent().getStringExtra("topicContentStr");
		}else{
			obj.topicContentStr = obj.getIntent().getStringExtra(StrUtil.camel2Underline("topicContentStr"));
		}
		if(obj.topicContentStr == null ||  obj.topicContentStr.length() == 0){
			obj.topicContentStr ="";
		}
		//showCamera String alias:showCamera
		if(obj.getIntent().hasExtra("showCamera")){
			obj.showCamera = obj.getIntent().getStringExtra("showCamera");
		}else{
			obj.showCamera = obj.getIntent().getStringExtra(StrUtil.camel2Underline("showCamera"));
		}
		if(obj.showCamera == null ||  obj.showCamera.length() == 0){
			obj.showCamera ="";
		}
		//circle_id String alias:circle_id
		if(obj.getIntent().hasExtra("circle_id")){
			// This key already uses an underscore, so the fallback lookup is made with whatever
			// camel2Underline returns for "circle_id".
			obj.circle_id = obj.getIntent().getStringExtra("circle_id");
		}else{
			obj.circle_id = obj.getIntent().getStringExtra(StrUtil.camel2Underline("circle_id"));
		}
		if(obj.circle_id == null ||  obj.circle_id.length() == 0){
			obj.circle_id ="";
		}
		//contentId String alias:contentId
		if(obj.getIntent().hasExtra("contentId")){
			obj.contentId = obj.getIntent().getStringExtra("contentId");
		}else{
			obj.contentId = obj.getIntent().getStringExtra(StrUtil.camel2Underline("contentId"));
		}
		if(obj.contentId == null ||  obj.contentId.length() == 0){
			obj.contentId ="";
		}
		//jumpTo String alias:jumpTo
		if(obj.getIntent().hasExtra("jumpTo")){
			obj.jumpTo = obj.getIntent().getStringExtra("jumpTo");
		}else{
			obj.jumpTo = obj.getIntent().getStringExtra(StrUtil.camel2Underline("jumpTo"));
		}
		// jumpTo falls back to the text "false", not "". A missing extra and an explicit "false"
		// therefore cannot be told apart after injection.
		if(obj.jumpTo == null ||  obj.jumpTo.length() == 0){
			obj.jumpTo ="false";
		}
		//topicTitle String alias:topicTitle
		if(obj.getIntent().hasExtra("topicTitle")){
			obj.topicTitle = obj.getIntent().getStringExtra("topicTitle");
		}else{
			obj.topicTitle = obj.getIntent().getStringExtra(StrUtil.camel2Underline("topicTitle"));
		}
		if(obj.topicTitle == null ||  obj.topicTitle.length() == 0){
			obj.topicTitle ="";
		}
		//addPicFromPick String alias:addPicFromPick
		if(obj.getIntent().hasExtra("addPicFromPick")){
			obj.addPicFromPick = obj.getIntent().getStringExtra("addPicFromPick");
		}else{
			obj.addPicFromPick = obj.getIntent().getStringExtra(StrUtil.camel2Underline("addPicFromPick"));
		}
		// The media-source flags addPicFromPick, addVideoFromCamera, addVideoFromLocal and
		// addPicFromCamera all default to the string "false", following the same pattern as
		// jumpTo.
		if(obj.addPicFromPick == null ||  obj.addPicFromPick.length() == 0){
			obj.addPicFromPick ="false";
		}
		//addVideoFromCamera String alias:addVideoFromCamera
		if(obj.getIntent().hasExtra("addVideoFromCamera")){
			obj.addVideoFromCamera = obj.getIntent().getStringExtra("addVideoFromCamera");
		}else{
			obj.addVideoFromCamera = obj.getIntent().getStringExtra(StrUtil.camel2Underline("addVideoFromCamera"));
		}
		if(obj.addVideoFromCamera == null ||  obj.addVideoFromCamera.length() == 0){
			obj.addVideoFromCamera ="false";
		}
		//linkType String alias:linkType
		if(obj.getIntent().hasExtra("linkType")){
			obj.linkType = obj.getIntent().getStringExtra("linkType");
		}else{
			obj.linkType = obj.getIntent().getStringExtra(StrUtil.camel2Underline("linkType"));
		}
		if(obj.linkType == null ||  obj.linkType.length() == 0){
			obj.linkType ="";
		}
		//latitude String alias:latitude
		if(obj.getIntent().hasExtra("latitude")){
			// latitude, like longitude, is kept as raw text. With no value it becomes "", so any
			// numeric parse must handle the empty string.
			obj.latitude = obj.getIntent().getStringExtra("latitude");
		}else{
			obj.latitude = obj.getIntent().getStringExtra(StrUtil.camel2Underline("latitude"));
		}
		if(obj.latitude == null ||  obj.latitude.length() == 0){
			obj.latitude ="";
		}
		//addVideoFromLocal String alias:addVideoFromLocal
		if(obj.getIntent().hasExtra("addVideoFromLocal")){
			obj.addVideoFromLocal = obj.getIntent().getStringExtra("addVideoFromLocal");
		}else{
			obj.addVideoFromLocal = obj.getIntent().getStringExtra(StrUtil.camel2Underline("addVideoFromLocal"));
		}
		if(obj.addVideoFromLocal == null ||  obj.addVideoFromLocal.length() == 0){
			obj.addVideoFromLocal ="false";
		}
		//predata String alias:predata
		if(obj.getIntent().hasExtra("predata")){
			// predata is stored exactly as passed, with no parsing here. Only emptiness is
			// checked, so malformed content passes through unchanged.
			obj.predata = obj.getIntent().getStringExtra("predata");
		}else{
			obj.predata = obj.getIntent().getStringExtra(StrUtil.camel2Underline("predata"));
		}
		if(obj.predata == null ||  obj.predata.length() == 0){
			obj.predata ="";
		}
		//addPicFromCamera String alias:addPicFromCamera
		if(obj.getIntent().hasExtra("addPicFromCamera")){
			obj.addPicFromCamera = obj.getIntent().getStringExtra("addPicFromCamera");
		}else{
			obj.addPicFromCamera = obj.getIntent().getStringExtra(StrUtil.camel2Underline("addPicFromCamera"));
		}
		if(obj.addPicFromCamera == null ||  obj.addPicFromCamera.length() == 0){
			obj.addPicFromCamera ="false";
		}
		//hint String alias:hint
		if(obj.getIntent().hasExtra("hint")){
			obj.hint = obj.getIntent().getStringExtra("hint");
		}else{
			obj.hint = obj.getIntent().getStringExtra(StrUtil.camel2Underline("hint"));
		}
		// hint is the one field whose default is non-empty text ("内容"), so it always holds
		// something to display even when the caller sends nothing.
		if(obj.hint == null ||  obj.hint.length() == 0){
			obj.hint ="内容";
		}
		//linkId String alias:linkId
		if(obj.getIntent().hasExtra("linkId")){
			obj.linkId = obj.getIntent().getStringExtra("linkId");
		}else{
			obj.linkId = obj.getIntent().getStringExtra(StrUtil.camel2Underline("linkId"));
		}
		if(obj.linkId == null ||  obj.linkId.length() == 0){
			obj.linkId ="";
		}
		//token String alias:token
		if(obj.getIntent().hasExtra("token")){
			obj.token = obj.getIntent().getStringExtra("token");
		}else{
			obj.token = obj.getIntent().getStringExtra(StrUtil.camel2Underline("token"));
		}
		// token is treated like the other text extras: missing or empty becomes "", and it is not
		// checked further here.
		if(obj.token == null ||  obj.token.length() == 0){
			obj.token ="";
		}
		//jobJo String alias:jobJo
		if(obj.getIntent().hasExtra("jobJo")){
			// jobJo arrives as a single string and is not parsed or validated in this method.
			obj.jobJo = obj.getIntent().getStringExtra("jobJo");
		}else{
			obj.jobJo = obj.getIntent().getStringExtra(StrUtil.camel2Underline("jobJo"));
		}
		if(obj.jobJo == null ||  obj.jobJo.length() == 0){
			obj.jobJo ="";
		}
		//showPhotos String alias:showPhotos
		if(obj.getIntent().hasExtra("showPhotos")){
			obj.showPhotos = obj.getIntent().getStringExtra("showPhotos");
		}else{
			obj.showPhotos = obj.getIntent().getStringExtra(StrUtil.camel2Underline("showPhotos"));
		}
		if(obj.showPhotos == null ||  obj.showPhotos.length() == 0){
			obj.showPhotos ="";
		}
		//circleTitle String alias:circleTitle
		if(obj.getIntent().hasExtra("circleTitle")){
			obj.circleTitle = obj.getIntent().getStringExtra("circleTitle");
		}else{
			obj.circleTitle = obj.getIntent().getStringExtra(StrUtil.camel2Underline("circleTitle"));
		}
		if(obj.circleTitle == null ||  obj.circleTitle.length() == 0){
			obj.circleTitle ="";
		}
		//typeId String alias:typeId
		if(obj.getIntent().hasExtra("typeId")){
			obj.typeId = obj.getIntent().getStringExtra("typeId");
		}else{
			obj.typeId = obj.getIntent().getStringExtra(StrUtil.camel2Underline("typeId"));
		}
		if(obj.typeId == null ||  obj.typeId.length() == 0){
			obj.typeId ="";
		}
		//showVote String alias:showVote
		if(obj.getIntent().hasExtra("showVote")){
			obj.showVote = obj.getIntent().getStringExtra("showVote");
		}else{
			obj.showVote = obj.getIntent().getStringExtra(StrUtil.camel2Underline("showVote"));
		}
		// showVote follows the same pattern as showCamera and showPhotos: these switches default
		// to "", not "false". Tests for them must match the exact values callers send.
		if(obj.showVote == null ||  obj.showVote.length() == 0){
			obj.showVote ="";
		}
		//linkPic String alias:linkPic
		if(obj.getIntent().hasExtra("linkPic")){
			obj.linkPic = obj.getIntent().getStringExtra("linkPic");
		}else{
			obj.linkPic = obj.getIntent().getStringExtra(StrUtil.camel2Underline("linkPic"));
		}
		if(obj.linkPic == null ||  obj.linkPic.length() == 0){
			obj.linkPic ="";
		}
	}

	/**
	 * Left empty because this proxy binds no event listeners.
	 */
	@Override
	public void injectEvent(ShowPost2Activity obj) {
	}
	
	/**
	 * Empty to match injectEvent, since there are no listeners to release.
	 */
	@Override
	public void unInjectEvent(ShowPost2Activity obj) {
	}
}
