/*
 * Turns a JSON object whose keys are numeric option ids into an OptionList. It checks a fixed
 * series of known ids and, for each one present, hands its value to OptionParser through
 * setOptionList. parse and setOptionList share the options and optionList fields: parse stores the
 * current value in options just before each call, and setOptionList reads it and appends to
 * optionList. Options therefore appear in the order of the checks below, not in the order of the
 * JSON keys. Any exception during parsing is caught and dropped, so the caller receives whatever
 * list had been built when it occurred.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.app.Dalnorio;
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
	 * Result being filled by the current parse call; each call replaces it with a fresh list, so
	 * one instance holds one result at a time, and concurrent calls on the same instance would
	 * share it.
	 */
	OptionList optionList=null;

	/**
	 * Raw JSON text of the option being handed to setOptionList; it must be assigned before each
	 * call, because setOptionList takes no text argument.
	 */
	String options;
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public OptionList parse(String jsonString) throws JSONException {	
		
		// The empty catch below receives every failure, including the JSONExceptions rethrown by
		// setOptionList, so a malformed entry stops the remaining checks and the partly filled
		// list is returned. An input string that cannot be parsed at all leaves optionList as it
		// was before the call, which is null on a new instance.
		try {
			
			JSONObject jObj = new JSONObject(jsonString);
			if(jObj !=null ){
				optionList = new OptionList();
				
				// Each key is looked up as the decimal string of its id constant, so the JSON must
				// use those numbers as keys; the nested option is read as text and parsed again in
				// setOptionList.
				if(jObj.has(String.valueOf(Dalnorio.OPTION_SIZE))){
					options = jObj.getString(String.valueOf(Dalnorio.OPTION_SIZE));
					setOptionList(Dalnorio.OPTION_SIZE);
				}
				if(jObj.has(String.valueOf(Dalnorio.TOPPINGS))){
					options = jObj.getString(String.valueOf(Dalnorio.TOPPINGS));
					setOptionList(Dalnorio.TOPPINGS);
				}
				if(jObj.has(String.valueOf(Dalnorio.PASTA_TYPE1_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.PASTA_TYPE1_ID));
					setOptionList(Dalnorio.PASTA_TYPE1_ID);
				}
		
				if(jObj.has(String.valueOf(Dalnorio.JUICE_TYPE))){
					options = jObj.getString(String.valueOf(Dalnorio.JUICE_TYPE));
					setOptionList(Dalnorio.JUICE_TYPE);
				}
				if(jObj.has(String.valueOf(Dalnorio.PASTA_CHOICE1_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.PASTA_CHOICE1_ID));
					setOptionList(Dalnorio.PASTA_CHOICE1_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.PIZZA_CHOICE1_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.PIZZA_CHOICE1_ID));
					setOptionList(Dalnorio.PIZZA_CHOICE1_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.PASTA_TYPE2_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.PASTA_TYPE2_ID));
					setOptionList(Dalnorio.PASTA_TYPE2_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.PASTA_CHOICE2_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.PASTA_CHOICE2_ID));
					setOptionList(Dalnorio.PASTA_CHOICE2_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.PASTA_TYPE3_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.PASTA_TYPE3_ID));
					setOptionList(Dalnorio.PASTA_TYPE3_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.PASTA_CHOICE3_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.PASTA_CHOICE3_ID));
					setOptionList(Dalnorio.PASTA_CHOICE3_ID);
				}
				// The literal key 9 follows the same pattern. For an entry such as "9": {"id": 3,
				// "name": "..."} the resulting option gets id 9, because setOptionList overwrites
				// the id that was parsed from the nested object.
				if(jObj.has(String.valueOf(9))){
					options = jObj.getString(String.valueOf(9));
					setOptionList(9);
				}
				if(jObj.has(String.valueOf(Dalnorio.BREAD_CHOICE_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.BREAD_CHOICE_ID));
					setOptionList(Dalnorio.BREAD_CHOICE_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.SAUCE))){
					options = jObj.getString(String.valueOf(Dalnorio.SAUCE));
					setOptionList(Dalnorio.SAUCE);
				}
				if(jObj.has(String.valueOf(Dalnorio.SPICY))){
					options = jObj.getString(String.valueOf(Dalnorio.SPICY));
					setOptionList(Dalnorio.SPICY);
				}
				if(jObj.has(String.valueOf(Dalnorio.SALAD_CHOICE_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.SALAD_CHOICE_ID));
					setOptionList(Dalnorio.SALAD_CHOICE_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.PIZZA_CHOICE2_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.PIZZA_CHOICE2_ID));
					setOptionList(Dalnorio.PIZZA_CHOICE2_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.WINGS_CHOICE_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.WINGS_CHOICE_ID));
					setOptionList(Dalnorio.WINGS_CHOICE_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.BREAD_TYPE))){
					options = jObj.getString(String.valueOf(Dalnorio.BREAD_TYPE));
					setOptionList(Dalnorio.BREAD_TYPE);
				}
				if(jObj.has(String.valueOf(Dalnorio.GELATO_TYPE))){
					options = jObj.getString(String.valueOf(Dalnorio.GELATO_TYPE));
					setOptionList(Dalnorio.GELATO_TYPE);
				}
				if(jObj.has(String.valueOf(Dalnorio.DRINK_CHOICE_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.DRINK_CHOICE_ID));
					setOptionList(Dalnorio.DRINK_CHOICE_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.WINGS_TYPE_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.WINGS_TYPE_ID));
					setOptionList(Dalnorio.WINGS_TYPE_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.SALAD_CHICKEN_CHOICE))){
					options = jObj.getString(String.valueOf(Dalnorio.SALAD_CHICKEN_CHOICE));
					setOptionList(Dalnorio.SALAD_CHICKEN_CHOICE);
				}
				if(jObj.has(String.valueOf(Dalnorio.MAIN_COURSE1_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.MAIN_COURSE1_ID));
					setOptionList(Dalnorio.MAIN_COURSE1_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.MAIN_COURSE2_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.MAIN_COURSE2_ID));
					setOptionList(Dalnorio.MAIN_COURSE2_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.DRINK_CHOICE2_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.DRINK_CHOICE2_ID));
					setOptionList(Dalnorio.DRINK_CHOICE2_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.DRINK_CHOICE3_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.DRINK_CHOICE3_ID));
					setOptionList(Dalnorio.DRINK_CHOICE3_ID);
				}
				if(jObj.has(String.valueOf(Dalnorio.DRINK_CHOICE4_ID))){
					options = jObj.getString(String.valueOf(Dalnorio.DRINK_CHOICE4_ID));
					setOptionList(Dalnorio.DRINK_CHOICE4_ID);
				}
			}
		} catch (Exception e) {		
		}
		return optionList;
	}

	/**
	 * Parses the text held in options into an Option, stamps it with the id of the key it came
	 * from, and appends it to optionList. Failures are rethrown as JSONException carrying only the
	 * original message, and parse's catch then absorbs them.
	 */
	private void setOptionList(int optionId) throws JSONException {
		try {
			OptionParser opl=new OptionParser();
			Option op=opl.parse(options);
			
			// This must come after parsing, because OptionParser has already set the id from the
			// nested "id" field, and the key's id has to win.
			op.setOptionId(optionId);
			
			optionList.add(op);
		} catch (Exception ex) {
			throw new JSONException(ex.getMessage());	
		}
	}

}
