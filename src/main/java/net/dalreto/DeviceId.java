package net.dalreto;

import android.content.Context;
import android.os.Build;

import java.util.Properties;

import net.shared.android.core.identity.DeviceIdConfig;
import net.shared.android.core.utils.codec.CharCodec;
import net.shared.android.core.utils.codec.HashUtils;
import net.shared.android.core.utils.data.PropertiesStore;
import net.shared.android.core.utils.data.RandomUtils;
import net.shared.android.core.utils.device.DeviceInfo;

/**
 * Builds an 18-character salted hash from the device ids, transforms it and appends one check
 * character.
 */
public class DeviceId {

	private
	static String salt = DeviceIdConfig.getSalt() ;
	
	private String idA = "" ;
	private String idB = "" ;
	private String idC = "" ;
	
	private String hash ;
	
	public
	DeviceId(Context context) {
		
		idA = DeviceInfo.getPrimaryDeviceId(context) ;

        idB = DeviceInfo.getSecondaryDeviceId(context);

		boolean emptyA ;

		if (idA==null) { idA = "" ; emptyA = true ; }
		else emptyA = idA.length() == 0;

		boolean emptyB ;

		if (idB==null) { idB = "" ; emptyB = true ; }
		else emptyB = idB.length() == 0;

		boolean emptyAB = emptyA && emptyB ;
		
		boolean emptyC = false ; 
		
		if (emptyAB) {
		
			idC = DeviceInfo.getTertiaryDeviceId(context) ;
		
			if (idC==null) { idC = "" ; emptyC = true ; }
			else emptyC = idC.length()==0 ;
			
		}
			
		boolean emptyABC = emptyAB && emptyC ;
		
		boolean generateNearlyUnique = false ;
		
		if (emptyABC) {

			idC = DeviceInfo.getFallbackDeviceId(context) ;
			
			// A null or empty fallback id switches to the stored random id; a non-empty one is
			// hashed with A, B and the salt.
			generateNearlyUnique = idC==null || idC.length()==0 ;
		}
		
		String unformattedHash ;
				
        if (generateNearlyUnique) {
			/**
			*  		if A, B and C are empty this is the last chance for the DeviceId to uniquely identify the device id
			*/
			unformattedHash = loadOrCreateId(context).substring(7, 25);
        }
		else {
			/**
			*  		if A, B or C are provided, this is the only chance for the DeviceHash to uniquely identify the device id
			*/
			unformattedHash = HashUtils.hash(idA + idB + idC + salt).substring(7, 25);
		}

		unformattedHash = CharCodec.transform(unformattedHash);
		
		hash = appendChecksum(unformattedHash);
				
	}
	
	/**
	*  return an existing id or a newborn one
	*/
    private
    String loadOrCreateId(Context context) {
    	
    	String createdId = null ;
    	
    	try {
    	
    		final String PREF_LOCATION = DeviceIdConfig.getPropertiesName() ;

    		Properties properties = PropertiesStore.load(context, PREF_LOCATION);

    		final String UNIQUE_ID_KEY = DeviceIdConfig.getUniqueIdKey() ;
    
    		// A non-String stored value throws here and ends in the model's hash.
    		if (properties.containsKey(UNIQUE_ID_KEY)) createdId = (String) properties.get(UNIQUE_ID_KEY);

    		if (createdId==null) {
    			
	    			String idSeed = DeviceInfo.getSystemInfo() + DeviceInfo.getHardwareInfo() + RandomUtils.nextInt(Integer.MAX_VALUE) + System.currentTimeMillis() + DeviceInfo.getBuildInfo() + salt ;
	    			
                    createdId = HashUtils.hash(idSeed) ;

                    if (createdId != null) {

                        try {

                            properties.put(UNIQUE_ID_KEY, createdId);

                            PropertiesStore.save(context, properties, PREF_LOCATION);

                        } catch (Throwable e) {}
                    }
    			    	
	    	}
    			
    		if (createdId == null) {
    			
    			createdId = HashUtils.hash(Build.MODEL);
	    	}
    	}
    	catch (Throwable e) {
			createdId = HashUtils.hash(Build.MODEL) ;
		}
    	
    	return createdId ;
    }
    
    /**
     * Even positions add the doubled index folded to 6 bits, e.g. 40 → 80 → 16 + 1 = 17. Odd
     * positions add the index squared, e.g. 5 → 25. On any error the hash is returned without a
     * check character.
     */
    private
    static String appendChecksum(String deviceHash) {
    	
    	try {
    	
	    	int cs = 0 ;
	
	    	for (int i=0;i<deviceHash.length();i++) {
	    	
	    		char c = deviceHash.charAt(i);
	    		
	    		if (i%2==0) {
	    		
	    			int nc = CharCodec.toIndex(c);
	    			
	    			nc *= 2;
	    		
	    			cs += (nc & 63)+(nc >> 6) ;
	    		}
	    		else {
	    			int nc = CharCodec.toIndex(c) ;
	    			
	    			cs += nc * nc ;
	    		}
			}
	    	
	    	cs &= 63 ;
	    	
	    	// A sum of 0 appends the literal "0" instead of fromIndex(64), so fromIndex only gets
	    	// 1..63.
	    	if (cs==0) deviceHash+="0" ;
	    	else {
	    	
	    		deviceHash += Character.toString(CharCodec.fromIndex(64 - cs));
	    	}
	    }
	    
    	catch (Throwable error) { }
    	
    	return deviceHash ;
    }
    
    public
    String getDeviceHash() {
    	return hash ;
    }
}
