/*
 * Serializable holder for member lookup data: integer-keyed prefix and question maps, a list of
 * FourDigitModel, and string maps for account and personal details.
 */
package com.norvaza.Account;

import com.norvaza.models.FourDigitModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MemberDetails implements Serializable{
	/**
	 * Fixed id, so serialized objects stay readable across builds as long as the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 9110805189730894474L;
	HashMap<Integer, String> prefix, question;
	ArrayList<FourDigitModel> fourDigitModels;
	HashMap<String, String> account, personalDetails;

	/**
	 * account and personalDetails are not set here and stay null until their setters are called.
	 */
	public MemberDetails( HashMap<Integer, String> prefix,
			HashMap<Integer, String> question,ArrayList<FourDigitModel> fourDigitModels) {
		super();
		this.fourDigitModels=  fourDigitModels;
		this.prefix = prefix;
		this.question = question;
	}
	
	/**
	 * The getters return the stored collections themselves, so changes a caller makes are visible
	 * through this object.
	 */
	public ArrayList<FourDigitModel> getFourDigitModels() {
		return fourDigitModels;
	}

	public void setFourDigitModels(ArrayList<FourDigitModel> fourDigitModels) {
		this.fourDigitModels = fourDigitModels;
	}

	public HashMap<Integer, String> getPrefix() {
		return prefix;
	}

	public void setPrefix(HashMap<Integer, String> prefix) {
		this.prefix = prefix;
	}

	public HashMap<Integer, String> getQuestion() {
		return question;
	}

	public void setQuestion(HashMap<Integer, String> question) {
		this.question = question;
	}

	public HashMap<String, String> getAccount() {
		return account;
	}

	public void setAccount(HashMap<String, String> account) {
		this.account = account;
	}

	public HashMap<String, String> getPersonalDetails() {
		return personalDetails;
	}

	public void setPersonalDetails(HashMap<String, String> personalDetails) {
		this.personalDetails = personalDetails;
	}

}
