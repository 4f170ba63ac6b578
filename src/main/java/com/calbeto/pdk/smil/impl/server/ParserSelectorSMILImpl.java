/*
 * Turns a SMIL DOM document into a Playlist. The root must declare the SMIL 2.1 language
 * namespace; then head meta tags fill playlist fields, head metadata yields unscheduled clips, and
 * the body yields the scheduled BaseClip list. Elements are dispatched by lowercased tag name or
 * image MIME type to helpers that fill a BaseClip and its raw data. Image tags never become clips
 * themselves: they wait in the playlist's unattached image queue and are drained into the next
 * clip that is built, so document order decides which clip owns an image. Switch elements are
 * sorted into multi-bitrate, chained bitrate-plus-failover, or plain failover handling. An empty
 * root or a missing namespace sets the playlist's error flag and skips parsing.
 */
package com.calbeto.pdk.smil.impl.server;

import com.calbeto.pdk.smil.api.server.ParserSelector;
import com.calbeto.pdk.smil.api.shared.SmilParseLogger;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.BaseClipRaw;
import com.calbeto.pdk.smil.api.shared.data.Meta;
import com.calbeto.pdk.smil.api.shared.data.NameSpace;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.smil.api.shared.data.SmilStringUtil;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
*
* Parses a SMIL XML document into a Playlist.
*
* Input: SMIL XML
* Output: This object can contain XML tags as long as it is abstracted from SMIL features.
**/
public class ParserSelectorSMILImpl implements ParserSelector {
	
	/**
	 * Rewrites the three spellings of a break marker in file URLs to "{break}" so that a leading
	 * marker can then be cut off.
	 */
	private final SmilStringUtil smilStringUtil = new SmilStringUtil();
    /**
     * Receives a warning for each unrecognized tag in createBaseClip, and an error when a
     * multi-bitrate switch has no default file.
     */
    private final SmilParseLogger smilParseLogger;

    @Inject
    public ParserSelectorSMILImpl(SmilParseLogger smilParseLogger) {
        this.smilParseLogger = smilParseLogger;
    }
	
	/**
	 * Returns a playlist in every case; the release URL is set before validation, so error
	 * playlists still carry it. Root children are handled in document order, and the head must
	 * come before the body. Content nodes copy the meta base at the moment they are parsed, and
	 * images still queued after head metadata attach to the first body clip.
	 */
	public Playlist parse(final Document xml, String releaseUrl){
		Debug.get().log( "SMILParser parsed xml for " + releaseUrl, "SMILParser");
		final Element docEl = xml.getDocumentElement();
		Playlist playlist = new Playlist();
		playlist.setReleaseURL(releaseUrl);
		// make sure we have a valid document
		if(docEl==null || !docEl.hasChildNodes()){
			playlist.setError(true);
		} else {
			final Map<String,NameSpace> nameSpaces = parseNameSpaces(docEl);
			// The map is keyed by URI, so the check passes whether SMIL is the default namespace
			// or is bound to any prefix.
			if(!nameSpaces.containsKey("http://www.w3.org/2005/SMIL21/Language")){
				// we dont have the right namespace, flag the playlist as an error
				playlist.setError(true);
			} else {
				// Notate the selector version
				playlist.selectorVersion = 2.0;
				// get all the children of the root element
				NodeList smilNodes = docEl.getChildNodes();
				int smilNodeLen = smilNodes.getLength();
				for(int i = 0; i < smilNodeLen; i++){
					final Node smilNode = smilNodes.item(i);
					// Lowercasing lets HEAD or Body match, while text and comment children get
					// names such as "#text" and fall through. With several body elements, each one
					// replaces the clip list, so the last wins.
					final String nodeName = smilNode.getNodeName().toLowerCase();
					if("head".equals(nodeName)){
						// process meta data
                        this.parseHead(smilNode, playlist);
					} else if("body".equals(nodeName)) {
						// process content
						playlist.setBaseClips(parseBody(smilNode, playlist));
					}
				}
			}
		}
		return playlist;
	}
	/**
	 * Records every root attribute, not only the xmlns ones, with its value as the key and the
	 * part after a single colon as the prefix. For xmlns:tp="u" the entry is u -> ("tp", u). A
	 * plain xmlns, or any name without exactly one colon, gets an empty prefix. A repeated value
	 * keeps the later attribute.
	 */
	private Map<String, NameSpace> parseNameSpaces(Element xml) {
		final Map<String,NameSpace> nameSpaces = new HashMap<String, NameSpace>();
		NamedNodeMap atts = xml.getAttributes();
		int len = atts.getLength();
		for(int i = 0; i < len; i++){
			Node n = atts.item(i);
			String uri = n.getNodeValue();
			String[] name_arr = n.getNodeName().split(":");
			String prefix = "";
			if(name_arr.length == 2){
				prefix = name_arr[1];
			}
			nameSpaces.put(uri, new NameSpace(prefix,uri));
		}
		return nameSpaces;
	}
	/**
	 * Tag names are matched case-sensitively here, unlike at the root. A meta with base sets the
	 * playlist base URL, and one named title sets the title. Any other named meta is stored twice,
	 * as a Meta tag and as a custom data value. A meta with neither base nor name is ignored.
	 */
	private void parseHead(Node headNode, Playlist playlist) {
		final Element headElement = (Element)headNode;
		NodeList metaNodes = headElement.getChildNodes();
		int listLen = metaNodes.getLength();
		for(int i = 0; i<listLen; i++){
			final Node metaNode = metaNodes.item(i);
			if("meta".equals(metaNode.getNodeName())){
				//process the meta data
				final NamedNodeMap atts = metaNode.getAttributes();
        		final Node base = atts.getNamedItem("base");
        		if(base!=null){
        			//if this exists for a meta tag, it is a base URL assignment
        			playlist.setMetaBase(base.getNodeValue());
        		} else {
        			final Node name = atts.getNamedItem("name");
        			// A named meta is expected to also have a content attribute.
        			final Node content = atts.getNamedItem("content");
        			if(name!=null){
    	        		if("title".equals(name.getNodeValue())){
    	        			playlist.setTitle(content.getNodeValue());
    	        		} else {
    	        			// TODO: METADATA UPDATE
    	        			playlist.addMetaTag(new Meta(name.getNodeValue(), content.getNodeValue()));
    	        			playlist.addCustomDataValue(name.getNodeValue(), content.getNodeValue());
    	        		}
    	        	}
        		}
			} else if("metadata".equals(metaNode.getNodeName())){
				// Clips found here go to the unscheduled list, not to the scheduled body clips.
				this.parseUnscheduledClips(metaNode.getChildNodes(), playlist);
			}
		}
	}

	private void parseUnscheduledClips(final NodeList nodes, Playlist playlist){
		// The seq unwrap below applies only when the seq is the sole child node. Whitespace text
		// around it raises the count, and the seq is then passed to createBaseClip as an unknown
		// tag.
		int listLen = nodes.getLength();
		
		//Some releases will have a seq block wrapping all the unscheduled clips, we need to remove it
		if(listLen==1 && "seq".equals(nodes.item(0).getNodeName())){
			//remove it by merging all the children of the sequence together as one node list and recurse
			this.parseUnscheduledClips(nodes.item(0).getChildNodes(), playlist);
		} else {
			for(int i=0; i<listLen; i++){
				final Node tag = nodes.item(i);
				BaseClip bc = createBaseClip(tag, playlist);
	        	//This could be the "static" image, which is the last image on the list of appended images
		        List<Map<String,String>> images = playlist.getRawData().unattachedImages;
		        //... but the static image should only be attached to one clip
		        while(bc!=null && images!=null && !images.isEmpty()){
		            // The loop empties the whole queue into this one clip and is skipped while bc
		            // is null. For children img, img, ref, the two images wait in the queue and
		            // the ref clip receives both.
		            bc.getRawData().addImage(images.remove(0));
		        }
	        	if(bc!=null){
	        		playlist.getRawData().addUnscheduledBaseClip(bc);
	        	}
	        }
		}
	}
	/**
	 * The first seq child discards anything collected so far and ends the loop. The result is then
	 * just that seq's contents, parsed recursively, and siblings after it are not read.
	 */
	private List<BaseClip> parseBody(final Node bodyNode, Playlist playlist){
		NodeList bodyList = bodyNode.getChildNodes();
		List<BaseClip> baseClips = new ArrayList<BaseClip>();
		int listLen = bodyList.getLength();
		for(int i = 0; i < listLen; i++){
			final Node tag = bodyList.item(i);
            if("seq".equals(tag.getNodeName().toLowerCase())){
				//parse the children of the sequence instead
				baseClips = this.parseBody(tag, playlist);
				break;
			} else {
                // Image and unknown children yield null, which combineBaseClips ignores; queued
                // images then attach to the next real clip.
                BaseClip bc = this.createBaseClip(tag, playlist);
		        this.combineBaseClips(baseClips, bc, playlist);
			}
        }
		return baseClips;
	}
	/**
	 * Returns null for images and unrecognized tags. The image test, by tag name or type
	 * attribute, runs before ref, video and audio, so a ref with type image/png is queued as an
	 * image. Text nodes reach the final branch and are logged as unknown tags.
	 */
	private BaseClip createBaseClip(final Node tag, Playlist playlist){
	    final String tagName = tag.getNodeName().toLowerCase();
	    final String type = this.getTagType(tag);
        BaseClip bc = null;
        if("par".equals(tagName)){
			//parse all the parallel nodes
			bc = this.parsePar(tag.getChildNodes(), playlist);
		} else if ("image".equals(tagName) || "img".equals(tagName) || this.isImageType(type)){
			//this is an image, it is attached to the next base clip that is created
		    playlist.getRawData().addUnattachedImage(this.parseImage(tag, playlist));
		} else if ("ref".equals(tagName) || "video".equals(tagName) || "audio".equals(tagName)){
			// This is part of the content
			bc = this.parseContentNode(tag, playlist);
		} else if ("switch".equals(tagName)){
			//parse all the switch nodes
			bc = this.parseSwitch(tag.getChildNodes(), playlist);
		} else {
			smilParseLogger.warn("unknown XML tag:" + tagName, "ParserSelectorSMILImpl", "");
		}
	    return bc;
	}
	/**
	 * Folds every child of a par into one new clip. Content tags and switches write into the same
	 * clip, so a later content child overwrites fields set by an earlier one. Image streams and
	 * text streams add tracks and subtitles. Images go to the playlist queue, and the callers
	 * drain it into the returned clip, or into the clip it merges with. Unrecognized children are
	 * skipped without a warning.
	 */
	private BaseClip parsePar(NodeList tags, Playlist playlist){
	    BaseClip baseClip = new BaseClip();
        int listLen = tags.getLength();
		for(int i = 0; i < listLen; i++){
			final Node tag = tags.item(i);
			final String type = this.getTagType(tag);
			final String tagName = tag.getNodeName().toLowerCase();
			// imagestream
			if("imagestream".equals(tagName)){
				// usually used as a banner
			    this.parseImageStream(tag, baseClip);
				continue;
			//image
			} else if ("image".equals(tagName) || "img".equals(tagName) || this.isImageType(type)){
			    playlist.getRawData().addUnattachedImage(this.parseImage(tag, playlist));
				continue;
			//video or audio
			}else if ("ref".equals(tagName) || "video".equals(tagName) || "audio".equals(tagName)){
				// This is part of the content
			    this.parseContentNode(tag, baseClip, playlist);
				continue;
			// textstream
			}else if ("textstream".equals(tagName)){
				//this is a subtitle
			    this.parseTextStreamNode(tag, baseClip);
				continue;
			}else if ("switch".equals(tagName)){
				//parse all the switch nodes
			    this.parseSwitch(tag.getChildNodes(), baseClip, playlist);
			}
		}
		return baseClip;
	}
	/**
	 * Returns "" rather than null when the node has no attribute map, as for text nodes, or has no
	 * type attribute.
	 */
	private String getTagType(Node tag){
	    String type = "";
	    final NamedNodeMap atts = tag.getAttributes();
	    if(atts!=null){
		    final Node attType = atts.getNamedItem("type");
		    if(attType!=null){
		    	type = attType.getNodeValue();
		    }
	    }
	    return type;
	}
	/**
	 * Exact, case-sensitive MIME match; a Flash movie counts as an image here too.
	 */
	private boolean isImageType(String type){
	    return "image/jpeg".equals(type) || "image/jpg".equals(type)
                || "image/png".equals(type) || "image/gif".equals(type)
                || "application/x-shockwave-flash".equals(type);
	}
	/**
	 * Creates a fresh clip for a single content tag; the three-argument overload does the filling.
	 */
	private BaseClip parseContentNode(final Node tag, Playlist playlist) {
		BaseClip baseClip = new BaseClip();
		this.parseContentNode(tag, baseClip, playlist);
		return baseClip;
	}
	/**
	 * Attributes are split by parseAttribute into a lowercased prefix and local name. Prefixed tp,
	 * tpOwner and tpOutlet attributes fill three separate custom data maps. Unprefixed attributes
	 * set raw fields or clip setters, and unknown ones are dropped. Afterwards the clip takes the
	 * playlist's current meta base, and anchor and param children are read.
	 */
	private void parseContentNode(final Node tag, BaseClip baseClip, Playlist playlist) {
		final NamedNodeMap atts = tag.getAttributes();
		int len = atts.getLength();
		BaseClipRaw rawData = baseClip.getRawData();
		for(int i = 0; i < len; i++){
			final Node att = atts.item(i);
			final Map<String,String> attVals = this.parseAttribute(att);
			final String prefix = attVals.get("prefix");
			final String attName = attVals.get("name");
			final String namespaceUri = attVals.get("namespaceUri");
			final String nodeVal = attVals.get("value");
			if(prefix != null){
				// prefixes are lower cased by parseAttribute
				if("tp".equals(prefix)){
					if(rawData.contentCustomData==null){
						rawData.contentCustomData = new HashMap<String, String>();
						// Example: tp:rating="G" with namespace URI u gives contentCustomData {ns:
						// "tp$u", rating: "G"}. The map persists across every content node parsed
						// into the same clip, as in a par or switch.
						rawData.contentCustomData.put("ns", "tp$"+namespaceUri);
					}
					rawData.contentCustomData.put(attName, nodeVal);
				} else if("tpowner".equals(prefix)){
					if(rawData.ownerCustomData==null){
						rawData.ownerCustomData = new HashMap<String, String>();
						rawData.ownerCustomData.put("ns", "tpOwner$"+namespaceUri);
					}
					rawData.ownerCustomData.put(attName, nodeVal);
				} else if("tpoutlet".equals(prefix)){
					if(rawData.outletCustomData==null){
						rawData.outletCustomData = new HashMap<String, String>();
						rawData.outletCustomData.put("ns", "tpOutlet$"+namespaceUri);
					}
					rawData.outletCustomData.put(attName, nodeVal);
				}
				// These checks run for any prefix, including ones not listed above, so foo:isad
				// still sets isAd. The prefixed tags and trackingurls only fill an empty field,
				// while an unprefixed tags attribute always overwrites.
				if("isad".equals(attName)){
					rawData.isAd = nodeVal;
				} else if ("tags".equals(attName)){
					if(rawData.tags==null) rawData.tags = nodeVal;
				} else if ("trackingurls".equals(attName)){
					if(rawData.trackingURLs==null) rawData.trackingURLs = nodeVal;
				}
			} else {
				if("no-skip".equals(attName)){
					rawData.noSkip = nodeVal;
				} else if ("dur".equals(attName)){
					rawData.dur = nodeVal;
				} else if ("tags".equals(attName)){
					rawData.tags = nodeVal;
				} else if ("clipbegin".equals(attName)){
					rawData.clipBegin = nodeVal;
				} else if ("clipend".equals(attName)){
					rawData.clipEnd = nodeVal;
				} else if ("keywords".equals(attName)){
					rawData.keywords = nodeVal;
				} else if ("copyright".equals(attName)){
					rawData.copyright = nodeVal;
				} else if ("width".equals(attName)){
					rawData.width = nodeVal;
				} else if ("height".equals(attName)){
					rawData.height = nodeVal;
				} else if ("skipnext".equals(attName)){
					rawData.skipNext = nodeVal;
				} else if ("categories".equals(attName)){
					rawData.categories = nodeVal;
				} else if ("ratings".equals(attName)){
					rawData.ratings = nodeVal;
				} else if ("src".equals(attName)){
					// src becomes the clip URL, which combineBaseClips and the switch parsers
					// compare to find duplicates and default files.
					baseClip.setURL(nodeVal);
				} else if ("title".equals(attName)){
					baseClip.setTitle(nodeVal);
				} else if ("expression".equals(attName)){
					baseClip.setExpression(nodeVal);
				} else if ("author".equals(attName)){
					baseClip.setAuthor(nodeVal);
				} else if ("provider".equals(attName)){
					baseClip.setProvider(nodeVal);
				} else if ("abstract".equals(attName)){
					baseClip.setDescription(nodeVal);
				} else if ("type".equals(attName)){
					baseClip.setType(nodeVal);
				} else if ("guid".equals(attName)){
					baseClip.setGuid(nodeVal);
				} else if ("security".equals(attName)){
					baseClip.setSecurity(nodeVal);
				}
			}
		}
		// Copied at parse time, so it reflects only the meta base tags already read.
		baseClip.setBaseURL(playlist.getMetaBase());
		final NodeList childTags = tag.getChildNodes();
		if(childTags!=null){
			int childLen = childTags.getLength();
			for(int i = 0; i<childLen; i++){
				final Node childTag = childTags.item(i);
				final String childNodeName = childTag.getNodeName().toLowerCase();
				
				// Every attribute of an anchor is kept under its original name, and a later anchor
				// replaces the whole map.
				if("anchor".equals(childNodeName)){
					final Map<String,String> moreInfo = new HashMap<String, String>();
				    final NamedNodeMap miAtts = childTag.getAttributes();
					final int miAttsLen = miAtts.getLength();
					for(int j = 0; j < miAttsLen; j++){
						final Node miAtt = miAtts.item(j);
						moreInfo.put(miAtt.getNodeName(), miAtt.getNodeValue());
					}
					rawData.moreInfo = moreInfo;
				} else if("param".equals(childNodeName)){
					NamedNodeMap paramAtts = childTag.getAttributes();
					// A param is expected to carry both name and value attributes.
					String paramName = paramAtts.getNamedItem("name").getNodeValue();
					String paramValue = paramAtts.getNamedItem("value").getNodeValue();
					// Both auth parameter names share one field, so the later param wins.
					if("connectAuthParams".equals(paramName) || "playAuthParams".equals(paramName)){
					    rawData.authParams = paramValue;
					} else if ("trackingData".equals(paramName)){
					    rawData.trackingData = paramValue;
					} else {
						//TODO: move up to model to add to custom namespace
						if(rawData.contentCustomData == null){
							rawData.contentCustomData = new HashMap<String, String>();
							// Params always use this fixed namespace when they create the map. If
							// a tp attribute created it first, its ns entry stays and the param
							// joins that map.
							rawData.contentCustomData.put("ns", "tp$http://xml.calbeto.com/mps/metadata/content/custom");
						}
						rawData.contentCustomData.put(paramName, paramValue);
					}
				}
			}
		}
	}
	/**
	 * Produces a flat image map with renamed keys: regPoint becomes alignment, dur becomes
	 * duration, width becomes bannerWidth. Only the local name is compared, so a prefixed dur also
	 * sets duration; impressionurls alone needs the tp prefix. Anchor children add href, alt and
	 * target. A param named impressionUrls, in any letter case, overrides the attribute because
	 * children are read later. baseURL is always added from the meta base, possibly as null.
	 */
	private Map<String,String> parseImage(final Node tag, Playlist playlist){
		final Map<String,String> image = new HashMap<String, String>();
		// Marks images written directly in body; images inside par, switch or metadata lack this
		// key.
		if("body".equals(tag.getParentNode().getNodeName().toLowerCase())){
			//this is in a full release under pars only
			image.put("isTopLevelTag", "true");
		}
		NamedNodeMap attributes = tag.getAttributes();
		int attLen = attributes.getLength();
        for(int i = 0; i < attLen; i++){
        	final Node att = attributes.item(i);
        	final Map<String,String> attVals = this.parseAttribute(att);
        	final String prefix = attVals.get("prefix");
        	final String attName = attVals.get("name");
        	final String namespaceUri = attVals.get("namespaceUri");
        	final String nodeVal = attVals.get("value");
        	if("regpoint".equals(attName)){
        		image.put("alignment", nodeVal);
        	}else if ("dur".equals(attName)){
        		image.put("duration", nodeVal);
        	} else if ("begin".equals(attName)){
        		image.put("startTime", nodeVal);
        	} else if ("no-skip".equals(attName)){
        		image.put("noSkip", nodeVal);
        	} else if("z-index".equals(attName) || "z-order".equals(attName)){
        		image.put("zIndex", nodeVal);
        	} else if ("region".equals(attName)){
        		image.put("region", nodeVal);
        	} else if ("src".equals(attName)){
        		image.put("src", nodeVal);
        	} else if ("guid".equals(attName)) {
        		image.put("guid", nodeVal);
        	} else if ("width".equals(attName)){
        		image.put("bannerWidth", nodeVal);
        	} else if ("height".equals(attName)){
        		image.put("bannerHeight", nodeVal);
        	} else if ("tp".equals(prefix) && "impressionurls".equals(attName)){
        		image.put("impressionUrls", nodeVal);
        	} 
        }
        
        //Impression urls can also be added to images as child tags:
        //<param name="impressionUrls" value="..." />
        NodeList imageChildren = tag.getChildNodes();
        
        int childLen = imageChildren.getLength();
        for(int i = 0; i<childLen; i++){
        	final Node imageChild = imageChildren.item(i);
        	String childName = imageChild.getNodeName().toLowerCase();
        	if("anchor".equals(childName)){
        		NamedNodeMap anchorAtts = imageChild.getAttributes();
        		int anchorAttsLen = anchorAtts.getLength();
        		for(int j=0; j<anchorAttsLen; j++){
        			Node anchorAtt = anchorAtts.item(j);
					String attName = anchorAtt.getNodeName().toLowerCase();
        			if("href".equals(attName)){
        				image.put("href", anchorAtt.getNodeValue());
        			} else if ("alt".equals(attName)){
        				image.put("alt", anchorAtt.getNodeValue());
        			} else if ("target".equals(attName)){
        				image.put("target", anchorAtt.getNodeValue());
        			}
        		}
        	} else if ("param".equals(childName)){
        		// Only a param whose name matches impressionUrls is read, and it is expected to
        		// have a value attribute.
        		Node nameNode = imageChild.getAttributes().getNamedItem("name");
        		if(nameNode!=null && "impressionurls".equalsIgnoreCase(nameNode.getNodeValue())){
        			image.put("impressionUrls", imageChild.getAttributes().getNamedItem("value").getNodeValue());
        		}
        	}
        }
        image.put("baseURL", playlist.getMetaBase());
        return image;
	}
	
	/**
	 * Each imagestream yields one image track map, with src and type renamed to URL and MIMEtype.
	 */
	private void parseImageStream(final Node tag, BaseClip baseClip) {
		final NamedNodeMap atts = tag.getAttributes();
        final int len = atts.getLength();
        BaseClipRaw rawData = baseClip.getRawData();
        final Map<String,String> imageTrack = new HashMap<String, String>();
        for(int i = 0; i < len; i++){
        	final Node att = atts.item(i);
        	final Map<String,String> attVals = this.parseAttribute(att);
        	final String attName = attVals.get("name");
        	final String nodeVal = attVals.get("value");
        	if(attName.equals("src")){
        		imageTrack.put("URL", nodeVal);
        	} else if("width".equals(attName)){
        		imageTrack.put("width", nodeVal);
        	} else if("height".equals(attName)){
        		imageTrack.put("height", nodeVal);
        	} else if (attName.equals("type")){
	        	imageTrack.put("MIMEtype", nodeVal);
	        }
        }
		rawData.addImageTrack(imageTrack);
	}
	/**
	 * A null clip is ignored. Otherwise the first earlier clip with the same URL absorbs the new
	 * one as a chapter, but only when the new clip has neither noSkip nor tags. Example: two refs
	 * to a.mp4, one with title One, clipBegin 0, clipEnd 10, then one with title Two, clipBegin
	 * 10, clipEnd 20. The first clip gains chapters {One, 0, 10} and {Two, 10, 20}, and both
	 * clips' title and bounds are cleared.
	 */
	private void combineBaseClips(List<BaseClip> baseClips, BaseClip baseClip, Playlist playlist){
	    if(baseClip!=null){
		    //up to this point all of the parMaps are referenced in one list
		    //if the basClip is a duplicate of another, we need to combine
		    //the two into one parMap
	        for(BaseClip bc : baseClips){
	        	if(bc.getURL().equals(baseClip.getURL())
	        			&& baseClip.getRawData().noSkip==null
	        			&& baseClip.getRawData().tags==null
	        	){
	        		//we have a match, combine the two parMaps
	        		if(bc.getRawData().chapters==null){
	        		    //first parMap has not been converted to a chapter yet
	        			bc.getRawData().addChapter(this.parseChapter(bc));
	        		}
	        		// The earlier clip's own bounds become a chapter only once, while chapters is
	        		// still null; each later duplicate just appends.
	        		bc.getRawData().addChapter(this.parseChapter(baseClip));
	        		// From here on, the images and the list addition apply to the earlier clip.
	        		baseClip = bc;
	        		break;
	        	}
	        }
	        //This could be the "static" image, which is the last image on the list of appended images
	        final List<Map<String,String>> images = playlist.getRawData().unattachedImages;
	        // Every queued image goes to this clip, including ones queued by image siblings or by
	        // this clip's own par, and the queue is left empty.
	        if(images!=null && images.size()>0){
		        //... but the static image should only be attached to one clip
		        while(images.size()>0){
		            baseClip.getRawData().addImage(images.remove(0));
		        }
	        }
	        baseClips.add(baseClip);
	    }
	}
	/**
	 * Copies the clip's title and clip bounds into a chapter map, then nulls them on the clip. A
	 * second call on the same clip therefore yields a chapter of nulls.
	 */
	private Map<String,String> parseChapter(BaseClip baseClip){
		Map<String,String> chObj = new HashMap<String,String>();
		chObj.put("title", baseClip.getTitle());
		chObj.put("startTime", baseClip.getRawData().clipBegin);
		chObj.put("endTime", baseClip.getRawData().clipEnd);
		
		//wipe out the vestigial attributes
		baseClip.setTitle(null);
		baseClip.getRawData().clipBegin = null;
		baseClip.getRawData().clipEnd = null;
		return chObj;
	}
	/**
	 * Builds one subtitle map from src, lang and type. Names are lowercased but keep any prefix,
	 * so xml:lang stays "xml:lang" and is not read.
	 */
	private void parseTextStreamNode(final Node tag, BaseClip baseClip){
		final Map<String,String> subtitle = new HashMap<String, String>();
		final NamedNodeMap atts = tag.getAttributes();
		final int attLen = atts.getLength();
        for(int i=0; i<attLen; i++){
        	final Node att = atts.item(i);
        	final String attName = att.getNodeName().toLowerCase();
        	final String attValue = att.getNodeValue();
        	if("src".equals(attName)){
        		subtitle.put("src", attValue);
        	} else if("lang".equals(attName)){
        		subtitle.put("lang", attValue);
        	} else if("type".equals(attName)){
        		subtitle.put("type", attValue);
        	}
        }
        baseClip.getRawData().addSubtitle(subtitle);
	}
	/**
	 * Splits a qualified attribute name on colons and lowercases both parts, so tp:isAd gives
	 * prefix "tp" and name "isad". A plain name has no prefix key, which is how callers tell the
	 * two kinds apart. A name with two or more colons gets neither prefix nor name. namespaceUri
	 * and value are always put, possibly as null.
	 */
	private Map<String,String> parseAttribute(final Node attribute) {
		final Map<String,String> att = new HashMap<String, String>();
		String[] ns_arr = attribute.getNodeName().split(":");
		if(ns_arr.length == 1){
            att.put("name", ns_arr[0].toLowerCase());
        } else if(ns_arr.length == 2){
            att.put("prefix", ns_arr[0].toLowerCase());
            att.put("name", ns_arr[1].toLowerCase());
        }
		att.put("namespaceUri", attribute.getNamespaceURI());
		att.put("value", attribute.getNodeValue());
		return att;
	}
	private BaseClip parseSwitch(final NodeList tags, Playlist playlist) {
		BaseClip baseClip = new BaseClip();
		this.parseSwitch(tags, baseClip, playlist);
	    return baseClip;
	}
	/**
	 * The first child with a system-bitrate attribute decides the mode. If that child is itself a
	 * switch, the children are treated as chained switches; otherwise they are bitrate variants.
	 * With no such child, this is a plain failover list. Later children are not checked, and the
	 * name test is case-sensitive.
	 */
	private void parseSwitch(final NodeList tags, BaseClip baseClip, Playlist playlist) {
        boolean isMBR = false;
        boolean MBRFailover = false;
        int tagsLen = tags.getLength();
		for(int i = 0; i < tagsLen; i++){
			final Node switchChild = tags.item(i);
			if(switchChild.getAttributes()!=null
					&& switchChild.getAttributes().getNamedItem("system-bitrate")!=null){
				if ("switch".equals(switchChild.getNodeName())){
					MBRFailover = true;
				} else {
					isMBR = true;
				}
				break;
			}
		}
		//the list should be homogeneous
		//the switch contains video elements whose sole purpose is to provide source files for different bitrate profiles
		if(isMBR){
		    this.parseMBRSwitch(tags, baseClip, playlist);
		} else if (MBRFailover) { //chained switches. first for mbr, second for failover
            this.parseMBRFailoverSwitch(tags, baseClip, playlist);
		} else {
            this.parseFailoverSwitch(tags, baseClip, playlist);
        }
	}

    /**
     * ref children fill the clip, so their src becomes the default URL. Video and nested switch
     * children each add a file info entry. The default entry is first sought by exact URL match,
     * then by a query-stripped match.
     */
    private void parseMBRSwitch(final NodeList tags, BaseClip baseClip, Playlist playlist){
    	int mbrlen = tags.getLength();
        List<Map<String,String>> fis = new ArrayList<Map<String, String>>();//file info set
        for(int i = 0; i<mbrlen; i++){
            final Node vid = tags.item(i);
            String tagName = vid.getNodeName().toLowerCase();
            if("ref".equals(tagName)){
                this.parseContentNode(vid, baseClip, playlist);
            } else if("switch".equals(tagName)){
                    fis.add(this.parseFileInfo(vid));
            } else if ("video".equals(tagName)){
                fis.add(this.parseFileInfo(vid));
            }
        }
        //Need to look for the default file in the file info set
        boolean defaultFound = false;
        for(Map<String,String> fInfo : fis){
        	if(fInfo.containsKey("URL") && fInfo.get("URL").equals(baseClip.getURL())){
        		defaultFound = true;
        		fInfo.put("isDefault","true");
        		break;
        	}
        }
        if(!defaultFound){
        	//could not find the default file
	        //lets check to see if there is a query parameter
	        if(baseClip.getURL().indexOf("?")>baseClip.getURL().indexOf("break")){
	            String bcUrlNoQS = baseClip.getURL().substring(0,baseClip.getURL().indexOf("?",baseClip.getURL().indexOf("break")));
	            for(Map<String,String> fInfo : fis){
	            	String fiUrl = fInfo.get("URL");
	            	if(fiUrl==null || fiUrl.indexOf("?",fiUrl.indexOf("break"))<0) continue;
	                String fiUrlNoQS = fiUrl.substring(0,fiUrl.indexOf("?",fiUrl.indexOf("break")));
	            	if(bcUrlNoQS.equals(fiUrlNoQS)){
	            		defaultFound = true;
		        		fInfo.put("isDefault","true");
		        		//since this was changed, the default URL needs to be updated
		                baseClip.setURL(fiUrlNoQS);
	            		break;
	            	}
	            }
	        }
        }
        if(!defaultFound) {
        	// Logged only; the file list is still stored and parsing continues.
        	smilParseLogger.error("A default file could not be parsed for mbr",getClass().getName(),"Player");
        }
        // Entries keep their own URLs even when the clip URL was cut above.
        baseClip.getRawData().possibleFiles = fis;
    }

    /**
     * Only the first element child not named switch is parsed into the clip; the rest are not read.
     */
    private BaseClip getContentAfterSwitch(final NodeList tags, BaseClip bc, Playlist playlist){
        for(int i = 0; i < tags.getLength(); i++){
            final Node node = tags.item(i);
            // Text and comment nodes are skipped, the name test is case-sensitive, and the clip
            // passed in is filled and returned.
            if(node.getNodeType()==Node.ELEMENT_NODE && !"switch".equals(node.getNodeName())){
                this.parseContentNode(node, bc, playlist);
                break;
            }
        }
        return bc;
    }
    /**
     * Snapshots the children named exactly switch into a list behind a minimal NodeList, so
     * NodeList-based helpers can run on the filtered set.
     */
    private NodeList getSwitchTags(NodeList tags){
        final List<Node> list = new ArrayList<Node>();
        for(int i = 0; i < tags.getLength(); i++){
            if("switch".equals(tags.item(i).getNodeName())) list.add(tags.item(i));
        }
        return new NodeList(){
            public int getLength() {
                return list.size();
            }
            public Node item(int index) {
                return list.get(index);
            }
        };
    }
    /**
     * Moves each failover of bcToAdd onto bcToReceive after stamping it with the receiver's title,
     * type, noSkip and every custom data entry. The receiver's values overwrite same-named keys,
     * while keys only the failover has remain. Nothing happens when bcToAdd has no failover list.
     */
    private void addFailOvers(BaseClip bcToReceive, BaseClip bcToAdd){
        final List<BaseClip> failovers = bcToAdd.getFailOverClips();
        if(failovers==null) return;
        for(BaseClip failoverBC : failovers){
            failoverBC.setTitle(bcToReceive.getTitle());
            failoverBC.setType(bcToReceive.getType());
            failoverBC.getRawData().noSkip = bcToReceive.getRawData().noSkip;
            if(bcToReceive.getRawData().contentCustomData!=null){
                for(String prop : bcToReceive.getRawData().contentCustomData.keySet()){
                	if(failoverBC.getRawData().contentCustomData==null) failoverBC.getRawData().contentCustomData = new HashMap<String, String>();
                	failoverBC.getRawData().contentCustomData.put(prop, bcToReceive.getRawData().contentCustomData.get(prop));
                }
            }
            bcToReceive.addFailover(failoverBC);
        }
    }

    /**
     * The first non-switch element fills the clip and fixes its default URL. With one nested
     * switch, only the failovers it yields are kept; the temporary clip's primary fields are
     * discarded.
     */
    private void parseMBRFailoverSwitch(final NodeList tags, BaseClip baseClip, Playlist playlist){
        this.getContentAfterSwitch(tags, baseClip, playlist);
        List<Map<String,String>> fis = new ArrayList<Map<String, String>>();
        final NodeList switchSubNodes = this.getSwitchTags(tags);
        // With exactly one nested switch, its children are passed on as a single failover
        // switch.
        if(switchSubNodes.getLength()==1){
            final BaseClip failoverSwitchBC = new BaseClip();
            this.parseFailoverSwitch(switchSubNodes.item(0).getChildNodes(), failoverSwitchBC, playlist);
            this.addFailOvers(baseClip, failoverSwitchBC);
        } else if (switchSubNodes.getLength()>1){
            // With several nested switches, each is parsed on its own. Only the switch whose first
            // element's normalized URL equals the clip URL has its failovers added to the clip.
            for(int i = 0; i < switchSubNodes.getLength(); i++){
                final Node node = switchSubNodes.item(i);
                final Map<String,String> fi = this.parseFileInfo(node);
                //break out the failovers for each bitrate, and then combine them into one failover node
                final BaseClip switchBC = new BaseClip();
                this.parseFailoverSwitch(node.getChildNodes(), switchBC, playlist);
                fi.put("URL", switchBC.getURL());
                fi.put("URL",smilStringUtil.replace(fi.get("URL"), new String[]{"<break>", "&lt;break&gt;", "&lt;break>"}, "{break}"));
                //is the break tag specified to be muted?
    	        if(fi.get("URL").indexOf("{break}")==0){
    	            fi.put("URL",fi.get("URL").substring(7));
    	        }
                if(fi.get("URL").equals(baseClip.getURL())){
                    //this is the default url
                    fi.put("isDefault","true");
                    this.addFailOvers(baseClip, switchBC);
                }
            }
        }
    }

	/**
	 * Reads file attributes into a map keyed URL, bitrate, width, height, profile and type. Names
	 * are lowercased but not split, so prefixed attributes are ignored. A src beginning with a
	 * break marker loses it, so "&lt;break&gt;x.mp4" becomes "x.mp4".
	 */
	private Map<String,String> parseFileInfo(final Node tag){
		Map<String,String> fi = new HashMap<String, String>();
		final NamedNodeMap atts = tag.getAttributes();
		final int attLen = atts.getLength();
        for(int i=0; i<attLen; i++){
        	final Node att = atts.item(i);
        	final String attName = att.getNodeName().toLowerCase();
        	final String attValue = att.getNodeValue();
        	if("src".equals(attName)){
        	    String url = smilStringUtil.replace(attValue, new String[]{"<break>", "&lt;break&gt;", "&lt;break>"}, "{break}");
        	    if(url.indexOf("{break}")==0){
        	        url = url.substring(7);
        	    }
        		fi.put("URL", url);
        	} else if("system-bitrate".equals(attName)){
        		fi.put("bitrate", attValue);
        	} else if("width".equals(attName)){
        		fi.put("width", attValue);
        	} else if("height".equals(attName)){
        		fi.put("height", attValue);
        	} else if("profile".equals(attName)){
        		fi.put("profile", attValue);
        	} else if("type".equals(attName)){
        		fi.put("type", attValue);
        	}
        }
		return fi;
	}
	/**
	 * The first element fills the given clip. Every later element becomes a failover that inherits its
	 * title, type, noSkip and custom data.
	 */
	private void parseFailoverSwitch(final NodeList tags, BaseClip baseClip, Playlist playlist){
	    boolean parsedFirst = false;
		int switchLen = tags.getLength();
		for(int i = 0; i<switchLen; i++){
			final Node tag = tags.item(i);
			// Skipping non-elements stops whitespace text from being taken as the primary source.
			if(tag.getNodeType()!=Node.ELEMENT_NODE) continue;
			if(!parsedFirst){
			    this.parseContentNode(tag, baseClip, playlist);
				parsedFirst = true;
	        }else{
	            // Each later source becomes its own clip, copying the primary's title, type and
	            // noSkip as they stand once the first element is parsed.
	            BaseClip bc = this.parseContentNode(tag, playlist);
	            bc.setTitle(baseClip.getTitle());
	            bc.setType(baseClip.getType());
                bc.getRawData().noSkip = baseClip.getRawData().noSkip;
                // Each failover gets its own copy of the map, so later changes to one failover's
                // custom data do not reach the primary or the other failovers.
                if(baseClip.getRawData().contentCustomData!=null) bc.getRawData().contentCustomData = new HashMap<String, String>(baseClip.getRawData().contentCustomData);
	            baseClip.addFailover(bc);
	        }
		}
	}
}
