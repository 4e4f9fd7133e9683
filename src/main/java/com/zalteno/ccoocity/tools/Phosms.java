/*
 * Parses strings that start with "tel" or "sms" and contain a colon into a Contact constant. The
 * text before the first colon becomes its name and the text between the first and second colon
 * becomes its content. Empty input, input with no usable colon part, or any other prefix returns
 * null.
 */
package com.zalteno.ccoocity.tools;

import android.text.TextUtils;

public class Phosms {
	 /**
	  * Each constant is a single shared instance, so every parse overwrites the name and content
	  * seen by earlier results of the same kind.
	  */
	 public static enum Contact{
		 PHONE,SMS;
		 private String name;
		 private String content;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}	 
	 }
	 public static Contact parse(String phosms){
		return getContact(phosms);
	 }
	 private static Contact getContact(String phosms){
		 Contact cont=null;
		String[] temp;
		if(!TextUtils.isEmpty(phosms)){
			 // "tel:12345" gives name "tel" and content "12345". For "sms:123:hi" the content is
			 // just "123". "tel:" splits to one element because trailing empty strings are
			 // dropped, so it returns null.
			 temp=phosms.split(":");
			 if(temp.length>=2){
			  // The prefix test is case-sensitive and checks the whole string, so "telephone:1"
			  // becomes PHONE with name "telephone".
			  if(phosms.startsWith("tel")){
			   cont=Contact.PHONE;
			   String title=temp[0];
			   String content=temp[1];
			   cont.setName(title);
			   cont.setContent(content);	 
			     }else if(phosms.startsWith("sms")){
			   cont=Contact.SMS;
			   String title=temp[0];
			   String content=temp[1];		  
			   cont.setName(title);
			   cont.setContent(content);
			     }	   
		    	}  
		 }
		 return cont;		 
	 }	 
}
