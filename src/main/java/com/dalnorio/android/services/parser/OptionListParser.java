package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Option;
import com.dalnorio.android.model.OptionList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser class for Option List
 *
 */

public class OptionListParser extends AbstractParser<OptionList> {
	
	/**
	 * Holds the list being built. parse replaces it on each call and setOptionList appends to it,
	 * so one instance must not parse on two threads at once.
	 */
	OptionList optionList=null;

	/**
	 * Raw JSON text of the option that setOptionList reads next. It must be assigned just before
	 * each call.
	 */
	String options;
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public OptionList parse(String jsonString) throws JSONException {	
		
		// On any exception this method returns whatever optionList holds at that point. That may
		// be null, if the text is not a JSON object, or a partly filled list.
		try {
			
			JSONObject jObj = new JSONObject(jsonString);
			if(jObj !=null ){
				// A fresh list per call. Options are added in the order of the key checks below,
				// not in their order in the JSON.
				optionList = new OptionList();
				
				// Only these listed numeric keys are read. Any other key in the object is ignored.
				if(jObj.has(String.valueOf(1))){
					options = jObj.getString(String.valueOf(1));
					setOptionList(1);
				}
				if(jObj.has(String.valueOf(2))){
					options = jObj.getString(String.valueOf(2));
					setOptionList(2);
				}
				if(jObj.has(String.valueOf(3))){
					options = jObj.getString(String.valueOf(3));
					setOptionList(3);
				}
		
				if(jObj.has(String.valueOf(4))){
					options = jObj.getString(String.valueOf(4));
					setOptionList(4);
				}
				if(jObj.has(String.valueOf(5))){
					options = jObj.getString(String.valueOf(5));
					setOptionList(5);
				}
				if(jObj.has(String.valueOf(27))){
					options = jObj.getString(String.valueOf(27));
					setOptionList(27);
				}
				if(jObj.has(String.valueOf(7))){
					options = jObj.getString(String.valueOf(7));
					setOptionList(7);
				}
				if(jObj.has(String.valueOf(8))){
					options = jObj.getString(String.valueOf(8));
					setOptionList(8);
				}
				if(jObj.has(String.valueOf(17))){
					options = jObj.getString(String.valueOf(17));
					setOptionList(17);
				}
				if(jObj.has(String.valueOf(16))){
					options = jObj.getString(String.valueOf(16));
					setOptionList(16);
				}
				if(jObj.has(String.valueOf(9))){
					options = jObj.getString(String.valueOf(9));
					setOptionList(9);
				}
				if(jObj.has(String.valueOf(10))){
					options = jObj.getString(String.valueOf(10));
					setOptionList(10);
				}
				if(jObj.has(String.valueOf(11))){
					options = jObj.getString(String.valueOf(11));
					setOptionList(11);
				}
				if(jObj.has(String.valueOf(12))){
					options = jObj.getString(String.valueOf(12));
					setOptionList(12);
				}
				if(jObj.has(String.valueOf(20))){
					options = jObj.getString(String.valueOf(20));
					setOptionList(20);
				}
				if(jObj.has(String.valueOf(14))){
					options = jObj.getString(String.valueOf(14));
					setOptionList(14);
				}
				if(jObj.has(String.valueOf(15))){
					options = jObj.getString(String.valueOf(15));
					setOptionList(15);
				}
				if(jObj.has(String.valueOf(28))){
					options = jObj.getString(String.valueOf(28));
					setOptionList(28);
				}
				if(jObj.has(String.valueOf(29))){
					options = jObj.getString(String.valueOf(29));
					setOptionList(29);
				}
				if(jObj.has(String.valueOf(13))){
					options = jObj.getString(String.valueOf(13));
					setOptionList(13);
				}
				if(jObj.has(String.valueOf(19))){
					options = jObj.getString(String.valueOf(19));
					setOptionList(19);
				}
				if(jObj.has(String.valueOf(18))){
					options = jObj.getString(String.valueOf(18));
					setOptionList(18);
				}
				if(jObj.has(String.valueOf(32))){
					options = jObj.getString(String.valueOf(32));
					setOptionList(32);
				}
				if(jObj.has(String.valueOf(33))){
					options = jObj.getString(String.valueOf(33));
					setOptionList(33);
				}
				if(jObj.has(String.valueOf(31))){
					options = jObj.getString(String.valueOf(31));
					setOptionList(31);
				}
				if(jObj.has(String.valueOf(34))){
					options = jObj.getString(String.valueOf(34));
					setOptionList(34);
				}
				if(jObj.has(String.valueOf(35))){
					options = jObj.getString(String.valueOf(35));
					setOptionList(35);
				}
			}
		} catch (Exception e) {		
		}
		return optionList;
	}

	/**
	 * Parses the JSON in options and adds the result to optionList. Any failure is rethrown as
	 * JSONException.
	 */
	private void setOptionList(int optionId) throws JSONException {
		try {
			Option op=new Option();
			OptionParser opl=new OptionParser();
			op=opl.parse(options);
			
			// The key the option was found under replaces any "id" given inside the option's own
			// JSON.
			op.setOptionId(optionId);
			
			optionList.add(op);
		} catch (Exception ex) {
			throw new JSONException(ex.getMessage());	
		}
	}

}
