package com.zalteno.ccoocity.ui.tieba.info;

/**
 * The header of one topic (GetTieBaGambitByID): a topic row plus its State.
 */
public class TiebaHuatiInfo extends TiebaHuatiListInfo {

	private String State;

	public TiebaHuatiInfo(String iD, String title, String description, String image, String banner, String hit, String tSum, String state) {
		super(iD, title, description, image, banner, hit, tSum);
		State = state;
	}

}
