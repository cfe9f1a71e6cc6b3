package net.duohuo.magappx.subscription.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magappx.SiteConfig;

/**
 * Copies the activity's injected services and intent extras onto its fields. Each extra is looked
 * up by its camelCase key first and then by the underline form of that key, and a null or empty
 * value is replaced by a fixed default.
 */
public class SubscriptionChatActivity$$Proxy implements IProxy<SubscriptionChatActivity> {
		public void inject(Context context, SubscriptionChatActivity host){
			host.db=Ioc.get(context, DhDB.class);
			host.siteConfig=Ioc.get(context, SiteConfig.class);
			
			if(host.getIntent().hasExtra("id")){
				host.id = host.getIntent().getStringExtra("id");
			}else{
				// Only reached when the camelCase key is absent, so an intent that carries both
				// keys always uses the camelCase value.
				host.id = host.getIntent().getStringExtra(StrUtil.camel2Underline("id"));			
			}
			// An empty string counts as missing, so id is never null or empty after injection and
			// falls back to "1".
			if(null ==host.id||host.id.length()==0){
				host.id = "1";
			}
			
			if(host.getIntent().hasExtra("menu")){
				host.menu = host.getIntent().getStringExtra("menu");
			}else{
				host.menu = host.getIntent().getStringExtra(StrUtil.camel2Underline("menu"));			
			}
			if(null ==host.menu||host.menu.length()==0){
				host.menu = "";
			}
			
			if(host.getIntent().hasExtra("name")){
				host.name = host.getIntent().getStringExtra("name");
			}else{
				host.name = host.getIntent().getStringExtra(StrUtil.camel2Underline("name"));			
			}
			if(null ==host.name||host.name.length()==0){
				host.name = "社区助手";
			}
			
			if(host.getIntent().hasExtra("type")){
				host.type = host.getIntent().getStringExtra("type");
			}else{
				host.type = host.getIntent().getStringExtra(StrUtil.camel2Underline("type"));			
			}
			// Type falls back to "-1" rather than to an empty string, so later code can compare it
			// as a value.
			if(null ==host.type||host.type.length()==0){
				host.type = "-1";
			}
			
		}
	
		
		public void injectEvent( SubscriptionChatActivity host){
		}
		
		
		public void unInjectEvent( SubscriptionChatActivity host){
		
			
		}
}
