package em.entry;

import org.apache.log4j.Logger;
import org.jdom.Element;

import unnamed.UpdateInfo;
import unnamed.XmlUtil;

public class EntryHelper {
	private static final Logger log = Logger.getLogger(EntryHelper.class);

	/**
	 * Any parse failure is logged and null is returned, so callers must accept a null config.
	 */
	public static UpdateInfo loadConfig(Element configXml)
	{
		UpdateInfo info = null;
		try{
			info = (UpdateInfo) XmlUtil.fromElement(configXml, UpdateInfo.serializer);
		}catch(Exception e){
			log.error(e,e);
		}
		return info;
	}
}
