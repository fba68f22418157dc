/*
 * Contract for fetching a match introduction, as a DCMatchBean, by its id.
 */
package com.obtaro.lonsdale.json;

import com.obtaro.lonsdale.entity.DCMatchBean;

public interface ClientDataInterface {
	public DCMatchBean getMatchIntro(String id);

}
