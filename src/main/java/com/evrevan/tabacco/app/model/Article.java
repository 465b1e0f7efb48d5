/*
 * Holds one product entry as read from a server JSON reply and shown by ArticleListAdapter.
 * parseArticles walks data.cgtList and copies each object's keys into public fields, or into
 * private fields exposed by getters, collecting the articles in array order. compareTo orders
 * articles by top flag alone. Setters let callers overwrite cha, nqty, lmt and nqtyOldest1 after
 * parsing. Fields the parser never reads (id, shopCart, isVisible, isCheck, cutOrderFlag) keep
 * their Java defaults.
 */
package com.evrevan.tabacco.app.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Article  implements Comparable {

  public int id;
  public String name;
  public String code;
  public String promote;
  public int restrict;
  public Double price;
  public Double retailPrice;
  public String umSale;
  public String category;
  public String isMulti;
  public String isCoMulti;
  public String isCoLmt;
  public String nCgtCode;
  public String shortCode;
  public String type;
  public String company;
  public String market;
  public String shortName;
  public String isAdvise;
  public int buyNumber;
  public int quantityDemanded;
  public int orderQuantity;
  public int favorite;
  public int shopCart;
  public int isVisible;
  public int isCheck;

  private String imageUrl;
  private String imageVersion;
  private String imageName;
  private String recommendFlag;
  private String cutOrderFlag;
  
  private Integer cha;
  private Integer nqty;
  private String chaparm;
  private Integer lmt;
  private Integer ngtyOld;
  private Double whse;
  private Double msold;
  private Double sold;
  private Double cps;
  private Integer ngtyOldest;
  private Integer nqtyOldest1;
  
  private String topFlag;
  public Article() {
  }
  /**
   * Copies each argument into its field. id and nqtyOldest1 are not set here and keep their
   * defaults, and ngtyOldest is boxed from the int argument.
   */
  public Article(String name, String code, String promote, int restrict, Double price, Double retailPrice, String umSale, String category, String isMulti, String isCoMulti, String isCoLmt,
                 String nCgtCode,
                 String shortCode, String type, String company, String market, String shortName, String isAdvise, int buyNumber, int quantityDemanded, int orderQuantity, int favorite,
                 int shopCart, int isVisible, int isCheck, String imageUrl, String imageVersion, String imageName, String recommendFlag, String cutOrderFlag,
                 Integer cha, Integer nqty, String chaparm, Integer lmt, Integer ngtyOld, Double whse, Double msold, Double sold, Double cps, int ngtyOldest, String topFlag) {
    this.name = name;
    this.code = code;
    this.promote = promote;
    this.restrict = restrict;
    this.price = price;
    this.retailPrice = retailPrice;
    this.umSale = umSale;
    this.category = category;
    this.isMulti = isMulti;
    this.isCoMulti = isCoMulti;
    this.isCoLmt = isCoLmt;
    this.nCgtCode = nCgtCode;
    this.shortCode = shortCode;
    this.type = type;
    this.company = company;
    this.market = market;
    this.shortName = shortName;
    this.isAdvise = isAdvise;
    this.buyNumber = buyNumber;
    this.quantityDemanded = quantityDemanded;
    this.orderQuantity = orderQuantity;
    this.favorite = favorite;
    this.shopCart = shopCart;
    this.isVisible = isVisible;
    this.isCheck = isCheck;

    this.imageUrl = imageUrl;
    this.imageVersion = imageVersion;
    this.imageName = imageName;
    this.recommendFlag = recommendFlag;
    this.cutOrderFlag = cutOrderFlag;

    this.cha = cha;
    this.nqty = nqty;
    this.chaparm = chaparm;
    this.lmt = lmt;
    this.ngtyOld = ngtyOld;
    this.whse = whse;
    this.msold = msold;
    this.sold = sold;
    this.cps = cps;
    this.ngtyOldest = ngtyOldest;
    this.topFlag = topFlag;
  }

/**
 * Returns the articles parsed before the first JSONException. A failure at item k still yields
 * items 0..k-1, and a malformed root or a missing data or cgtList key yields an empty list.
 */
public static List parseArticles(String sJsons) {
    List wrs = new ArrayList();
    try {
        JSONObject jobj = new JSONObject(sJsons);
        jobj = jobj.getJSONObject("data");

        JSONArray arrays = jobj.getJSONArray("cgtList");
        for (int i = 0; i < arrays.length(); i++) {
            Article wr = new Article();
            JSONObject jsonobj = (JSONObject) arrays.opt(i);
            wr.name = jsonobj.getString("com_cgt_name");
            wr.code = jsonobj.getString("com_cgt_code");

            // An empty promotion string is stored as null rather than "".
            if ("".equals(jsonobj.getString("com_cgt_promote"))) {
              wr.promote = null;
            } else {
              wr.promote = jsonobj.getString("com_cgt_promote");
            }

            // A missing or empty limit gives restrict 0, because optString returns "" for an
            // absent key. A non-numeric value throws NumberFormatException, which the
            // JSONException handler does not catch, so it reaches the caller.
            if (!"".equals(jsonobj.optString("com_cgt_qty_lmt")) && jsonobj.optString("com_cgt_qty_lmt") != null) {
              wr.restrict = Integer.valueOf(jsonobj.optString("com_cgt_qty_lmt"));
            } else {
              wr.restrict = 0;
            }

            wr.price = jsonobj.getDouble("com_cgt_price");
            wr.retailPrice = jsonobj.getDouble("com_cgt_rtl_price");
            wr.umSale = jsonobj.getString("com_cgt_um_sale_name");
            wr.category = jsonobj.getString("com_cgt_category");
            wr.isMulti = jsonobj.getString("com_cgt_is_multi");
            wr.isCoMulti = jsonobj.getString("com_cgt_is_co_multi");
            wr.isCoLmt = jsonobj.getString("com_cgt_is_co_lmt");
            wr.nCgtCode = jsonobj.getString("com_n_cgt_code");
            wr.shortCode = jsonobj.getString("com_cgt_short_code");
            wr.type = jsonobj.getString("com_cgt_type_name");
            wr.company = jsonobj.getString("com_cgt_mfr_name");
            wr.market = jsonobj.getString("com_cgt_brd_name_type");
            wr.shortName = jsonobj.getString("com_cgt_name_pinyin");
            wr.isAdvise = jsonobj.getString("com_cgt_is_advise");
            wr.favorite = jsonobj.getInt("fav_flag");
            wr.quantityDemanded = jsonobj.getInt("req_count");
            // orderQuantity and buyNumber both start from order_count.
            wr.orderQuantity = jsonobj.getInt("order_count");
            wr.buyNumber = jsonobj.getInt("order_count");

	    wr.imageUrl = jsonobj.getString("image_url");
	    wr.imageVersion = jsonobj.getString("image_version");
	    wr.imageName = jsonobj.getString("image_name");
        wr.promote = jsonobj.getString("com_cgt_promote");
        if ("".equals(jsonobj.getString("com_cgt_promote"))) {
          wr.promote = null;
        } else {
          wr.promote = jsonobj.getString("com_cgt_promote");
        }

	    wr.recommendFlag = jsonobj.getString("recommend_flag");

	    // getInt and getDouble throw JSONException when a key is absent or not numeric, which ends
	    // the parse with the articles gathered so far.
	    wr.cha = jsonobj.getInt("cha");
	    wr.nqty = jsonobj.getInt("nqty");
	    wr.chaparm = jsonobj.getString("chaparm");
	    wr.lmt = jsonobj.getInt("lmt");
	    wr.ngtyOld= jsonobj.getInt("ngty_old");
	    wr.whse =jsonobj.getDouble("whse");
	    wr.msold = jsonobj.getDouble("msold");
	    wr.sold = jsonobj.getDouble("sold");
	    wr.cps = jsonobj.getDouble("cps");
	    // optInt gives 0 when ngty_oldest is absent, and ngtyOldest and nqtyOldest1 receive the
	    // same value.
	    wr.ngtyOldest = jsonobj.optInt("ngty_oldest");
	    wr.nqtyOldest1 = jsonobj.optInt("ngty_oldest");
            
	    wr.topFlag = jsonobj.getString("top_flag");
	    if(jsonobj.getString("com_cgt_code").equals("6901028191111")){
	    	Log.d("Article", "article name is "+wr.name + "article restrict is " +wr.restrict);
	    }
            // An article is added only after all of its keys have been read, so an item that fails
            // part-way never enters the list.
            wrs.add(wr);

          
        }
        return wrs;
    } catch (JSONException e) {
      Log.e("Article", "JSONException", e);
    }
    return wrs;
  }
  
  

public Integer getNqtyOldest1() {
	return nqtyOldest1;
}
public void setCha(Integer i){
	this.cha = i;
}
public String getCutOrderFlag(){
	return this.cutOrderFlag;
}
public void setNqty(Integer i){
	this.nqty = i;
}
public void setNqtyOldest1(Integer i){
	this.nqtyOldest1 = i;
}
public String getImageName() {

return imageName;
}
public void setLmt(Integer i){
	this.lmt = i;
}

/**
 * Orders by top flag only: a "1" sorts before anything else. Flags "1" against "0" return -1, and
 * "0" against "1" return 1. Every other pair, including two different non-"1" flags, compares
 * equal. this.topFlag must be non-null, because equals is called on it.
 */
@SuppressWarnings("unchecked")
public int compareTo(Object o){
	
	Article art = (Article)o;
	if(!this.topFlag.equals(art.topFlag)){
		if("1".equals(this.topFlag) && !"1".equals(art.topFlag)){
			return -1;
		}
		if(!"1".equals(this.topFlag) && "1".equals(art.topFlag)){
			return 1;
		}
	}
	return 0;
}
public String getImageUrl() {
	return imageUrl;
}


public String getImageVersion() {
	return imageVersion;
}
public Double getWhse() {
	return whse;
}

public Double getMsold() {
	return msold;
}

public Double getSold() {
	return sold;
}

public Double getCps() {
	return cps;

}

public String getRecommendFlag() {
  return recommendFlag;
}

public Integer getCha() {
	return cha;
}

public Integer getNqty() {
	return nqty;
}

public String getChaparm() {
	return chaparm;
}

public Integer getLmt() {
	return lmt;
}

public Integer getNgtyOld() {
	return ngtyOld;

}
public Integer getNgtyOldest() {
	return ngtyOldest;
}
public String getTopFlag() {
	return topFlag;
}

@Override
public String toString() {
  // Prints every field, private ones included, on one bracketed line for logging.
  return "Article [_id=" + id + ", name=" + name + ", code=" + code + ", promote=" + promote + ", restrict=" + restrict + ", price=" + price + ", retail_price="
    + retailPrice
    + ", um_sale=" + umSale
    + ", category=" + category
    + ", is_multi=" + isMulti
    + ", is_co_multi=" + isCoMulti
    + ", is_co_lmt=" + isCoLmt
    + ", n_cgt_code=" + nCgtCode
    + ", short_code=" + shortCode
    + ", type=" + type
    + ", company=" + company
    + ", market=" + market + ", short_name=" + shortName + ", is_advise=" + isAdvise + ", buy_number=" + buyNumber + ", quantity_demanded=" + quantityDemanded + ", order_quantity=" + orderQuantity + ", favorite=" + favorite + ", shop_cart=" + shopCart + ", isvisible=" + isVisible + ", ischeck=" + isCheck + ", image_url=" + imageUrl + ", image_version=" + imageVersion + ", image_name=" + imageName + ", recommend_flag=" + recommendFlag + ", cut_order_flag=" + cutOrderFlag + ", cha=" + cha + ", nqty=" + nqty + ", chaparm=" + chaparm + ", lmt=" + lmt + ", ngty_old=" + ngtyOld + ", ngty_oldest=" + ngtyOldest + ", nqty_oldest1=" + nqtyOldest1 + ", whse=" + whse + ", msold=" + msold + ", sold=" + sold + ", cps=" + cps + ", top_flag=" + topFlag + "]";
}
  
  
}
