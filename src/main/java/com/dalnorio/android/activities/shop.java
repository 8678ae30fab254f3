/*
 * Builds one shop record from a fixed table keyed by an integer id: the constructor's switch fills
 * the name, coordinates, address and phone fields for ids 0 to 28. The fields are package-private
 * and have no accessors, so other classes in the package read them directly after construction.
 * Every case sets detailsALL to false, so no shop built here has it set to true.
 */
package com.dalnorio.android.activities;

public class shop {
	/**
	 * Name, street address and phone number. The phone is kept as a String of digits rather than a
	 * number. All three stay null when the id has no case.
	 */
	String Sname,Saddress,Sphno;
	/**
	 * Coordinates in decimal degrees, latitude first. Both stay 0.0 for an id without a case.
	 */
	double lat,lon;
	boolean detailsALL;
	public shop(int id) {
		
		// Ids are 0-based and contiguous, so 0 is the first entry and 28 the last. Any other id,
		// including a negative one, matches no case. It leaves every field at its Java default
		// (null, 0.0, false) without throwing.
		switch(id)
		{
		
		case 0:
			detailsALL=false;
			Sname="Arena Country Club";
			lat = 1.32963;
			lon=103.68232;
			// All addresses share this layout: a street, a comma with no space, then a code in
			// S(...).
			Saddress="1 Sample Road,S(100001)";
			Sphno="60000001";
			break;
		case 1:
			detailsALL=false;
			Sname="West Mall";
			lat = 1.35012;
			lon=103.74927;
			Saddress="2 Sample Road,S(100002)";
			Sphno="60000002";
			break;
		case 2:
			detailsALL=false;
			Sname="Lot One Shoppers's Mall";
			lat = 1.38518;
			lon=103.74506;
			Saddress="3 Sample Road,S(100003)";
			Sphno="60000003";
			break;
		case 3:
			detailsALL=false;
			Sname="West Coast Plaza";
			lat = 1.30375;
			lon=103.76608;
			Saddress="4 Sample Road,S(100004)";
			Sphno="60000004";
			break;
		case 4:
			detailsALL=false;
			Sname="Fusionopolis";
			lat = 1.29885;
			lon=103.78771;
			Saddress="5 Sample Road,S(100005)";
			Sphno="60000005";
			break;
		case 5:
			detailsALL=false;
			Sname="Causeway Point";
			lat = 1.4360915;
			lon=103.7859058;
			Saddress="6 Sample Road,S(100006)";
			Sphno="60000006";
			break;
		case 6:
			detailsALL=false;
			Sname="Harbour Front Centre";
			lat = 1.2641191;
			lon=103.8200068;
			Saddress="7 Sample Road,S(100007)";
			Sphno="60000007";
			break;
		case 7:
			detailsALL=false;
			Sname="Plaza Singapura";
			lat = 1.3075757;
			lon=103.8278739;
			Saddress="8 Sample Road,S(100008)";
			Sphno="60000008";
			break;
		case 8:
			detailsALL=false;
			Sname="Far East Plaza";
			lat = 1.307258;
			lon=103.833433;
			Saddress="9 Sample Road,S(100009)";
			Sphno="60000009";
			break;
		case 9:
			detailsALL=false;
			Sname="Cathay Cineleisure";
			lat = 1.30159;
			lon=103.83646;
			Saddress="10 Sample Road,S(100010)";
			Sphno="60000010";
			break;
		case 10:
			detailsALL=false;
			Sname="Sun Plaza";
			lat = 1.448116;
			lon=103.820348;
			Saddress="11 Sample Road,S(100011)";
			Sphno="60000011";
			break;
		case 11:
			detailsALL=false;
			Sname="United Square";
			lat = 1.31729;
			lon=103.84372;
			Saddress="12 Sample Road,S(100012)";
			Sphno="60000012";
			break;
		case 12:
			detailsALL=false;
			Sname="CPF Building";
			lat = 1.2797413;
			lon=103.8493439;
			Saddress="13 Sample Road,S(100013)";
			Sphno="60000013";
			break;
		case 13:
			detailsALL=false;
			Sname="Funan Digitalife";
			lat = 1.291307;
			lon=103.850084;
			Saddress="14 Sample Road,S(100014)";
			Sphno="60000014";
			break;
		case 14:
			detailsALL=false;
			Sname="NorthPoint";
			lat = 1.4298;
			lon=103.83587;
			Saddress="15 Sample Road,S(100015)";
			Sphno="60000015";
			break;
		case 15:
			detailsALL=false;
			Sname="Bishan Junction 8";
			lat = 1.35058;
			lon=103.84884;
			Saddress="16 Sample Road,S(100016)";
			Sphno="60000016";
			break;
		case 16:
			detailsALL=false;
			Sname="Bugis Junction";
			lat = 1.299816;
			lon=103.855924;
			Saddress="17 Sample Road,S(100017)";
			Sphno="60000017";
			break;
		case 17:
			detailsALL=false;
			Sname="Suntec City";
			lat = 1.2942312;
			lon=103.8578334;
			Saddress="18 Sample Road,S(100018)";
			Sphno="60000018";
			break;
		case 18:
			detailsALL=false;
			Sname="Nex";
			lat = 1.350745;
			lon=103.872802;
			Saddress="19 Sample Road,S(100019)";
			Sphno="60000019";
			break;
			
		case 19:
			detailsALL=false;
			Sname="Leisure Park Kallang";
			lat = 1.30247;
			lon=103.87655;
			Saddress="20 Sample Road,S(100020)";
			Sphno="60000020";
			break;
		case 20:
			detailsALL=false;
			Sname="Singapore Post Centre";
			lat = 1.3190788;
			lon=103.8933415;
			Saddress="21 Sample Road,S(100021)";
			Sphno="60000021";
			break;
		case 21:
			detailsALL=false;
			Sname="Hougang Mall";
			lat = 1.3728277;
			lon=103.893567;
			Saddress="22 Sample Road,S(100022)";
			Sphno="60000022";
			break;
		case 22:
			detailsALL=false;
			Sname="Parkway Parade";
			lat = 1.30186;
			lon=103.904401;
			Saddress="23 Sample Road,S(100023)";
			Sphno="60000023";
			break;
		case 23:
			detailsALL=false;
			Sname="BedokPoint";
			lat = 1.32483;
			lon=103.93248;
			Saddress="24 Sample Road,S(100024)";
			Sphno="60000024";
			break;
		case 24:
			detailsALL=false;
			Sname="Tampines Mall";
			lat = 1.352871;
			lon=103.945059;
			Saddress="25 Sample Road,S(100025)";
			Sphno="60000025";
			break;
			
		case 25:
			detailsALL=false;
			Sname="Pasir Ris Sports & Recreation Centre";
			lat = 1.3721106;
			lon=103.9493341;
			Saddress="26 Sample Road,S(100026)";
			Sphno="60000026";
			break;
		case 26:
			detailsALL=false;
			Sname="Downtown East E!hub";
			lat = 1.377214;
			lon=103.954868;
			Saddress="27 Sample Road,S(100027)";
			Sphno="60000027";
			break;
		case 27:
			detailsALL=false;
			Sname="Changi Airport Terminal 3";
			lat = 1.354371;
			lon=103.98517;
			Saddress="28 Sample Road,S(100028)";
			Sphno="60000028";
			break;
		// This case ends without a break, so any case added below it would also run when id is 28.
		case 28:
			detailsALL=false;
			Sname="Sungei Wang Plaza";
			lat = 3.1476355;
			lon=101.7082528;
			Saddress="29 Sample Road,S(100029)";
			Sphno="60000029";
			
			
		}
	}

}
