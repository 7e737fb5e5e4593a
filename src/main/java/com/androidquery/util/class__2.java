package com.androidquery.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A Utility for XML DOM parsing, searching and serialization.
 *
 */


public class class__2 {
	
	private Element static__5;

	public class__2(Element element){
		this.static__5 = element;
	}
	
	public class__2(String xml) throws SAXException{
		this(xml.getBytes());
	}
	
	public class__2(byte[] xmlData) throws SAXException{
		this(new ByteArrayInputStream(xmlData));		
	}
	
	public class__2(InputStream is) throws SAXException{
	
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		try {
			
			this.static__5 = dbf.newDocumentBuilder().parse(is).getDocumentElement();
			
		} catch (ParserConfigurationException e) {
			// the element stays unset
			
		} catch (IOException e) {
			throw new SAXException(e); 
		}		
		
	}
	
	public Element static__5(){
		return static__5;
	}
	
	// All descendant elements with the given tag.
	public List<class__2> char__4(String tag){
		return for__5(tag, null, null);
	}
	
	// Direct child elements with the given tag.
	public List<class__2> volatile__5(String tag){
		return strictfp__5(tag, null, null);
	}
	
	// Direct child elements matching tag, attribute name and attribute value; null arguments match anything.
	public List<class__2> strictfp__5(String tag, String attrName, String value){
		return static__7(static__5.getChildNodes(), tag, attrName, value);
	}
	
	public class__2 static__6(String tag, String attrName, String value){
		
		List<class__2> matched = strictfp__5(tag, attrName, value);
		
		if(matched.size() == 0){
			return null;
		}
		return matched.get(0);		
	}
	
	public class__2 strictfp__4(String tag){
		return static__6(tag, null, null);
	}
	
	// Descendant elements with the given tag, filtered by attribute name and value.
	public List<class__2> for__5(String tag, String attrName, String value){
		return static__7(static__5.getElementsByTagName(tag), null, attrName, value);
	}
	
	public class__2 volatile__4(String tag, String attrName, String value){
		
		List<class__2> matched = for__5(tag, attrName, value);
		
		if(matched.size() == 0){
			return null;
		}
		return matched.get(0);		
	}	
	
	/**
	 * First descendant element with the given tag, or null.
	 */
	public class__2 for__4(String tag){		
		NodeList list = static__5.getElementsByTagName(tag);
		if(list != null && list.getLength() > 0){
			return new class__2((Element)list.item(0));
		}else{
			return null;
		}
	}
	
	// Text of the first direct child with the given tag, or null.
	public String default__4(String tag){
		class__2 child = strictfp__4(tag);
		if(child == null){
			return null;
		}
		return child.strictfp__6();
	}
	
	public String strictfp__6(){
		
		NodeList childNodes = static__5.getChildNodes();
		
		if(childNodes.getLength() == 1){
			return childNodes.item(0).getNodeValue();
		}
		
		StringBuilder sb = new StringBuilder();
		
		for(int i = 0; i < childNodes.getLength(); i++){
			sb.append(static__13(childNodes.item(i)));
		}				
		
		return sb.toString();
		
	}
	
	public String static__9(String key){
		return static__5.getAttribute(key);
	}
	
	@Override
	public String toString(){
		return static__10(0);
	}
	
	// Serializes the element, indenting each level by the given number of spaces.
	public String static__10(int indent){
		return static__11(static__5, indent);
	}
	
	
	private String static__11(Element elm, int indent){



		try{

			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);

			
			String indentStr = null;
			
			if(indent > 0){
				char[] charArray = new char[indent];
				Arrays.fill(charArray, ' ');
				indentStr = new String(charArray);
			}
			
			static__14(static__5, serializer, 0, indentStr);
			serializer.endDocument();
			return writer.toString();
		}catch(Exception e){
			e.printStackTrace();
		}	
		
		return null;
	}
	
	private void static__12(XmlSerializer serializer, int depth, String one) throws Exception{
		if(one == null){
			return;
		}
		
		serializer.text("\n");
		
		for(int i = 0; i < depth; i++){
			serializer.text(one);
		}
		
	}
	
	private void static__14(Element elm, XmlSerializer serializer, int depth, String indent) throws Exception{
		
		String tag = elm.getTagName();
		
		static__12(serializer, depth, indent);
		
		serializer.startTag("", tag);
		
		if(elm.hasAttributes()){			
			NamedNodeMap map = elm.getAttributes();
			for(int i = 0; i < map.getLength(); i++){
				Attr attr = (Attr)map.item(i);
				
				serializer.attribute("", attr.getName(), attr.getValue());
			}
			
		}
		
		if(elm.hasChildNodes()){
			
			int childElement = 0;
			
			NodeList children = elm.getChildNodes();
			
			for(int i = 0; i < children.getLength(); i++){
				Node child = children.item(i);
				short nt = child.getNodeType();
				
				
				if(nt == Node.ELEMENT_NODE){
					Element e = (Element)child;					
					static__14(e, serializer, depth + 1, indent);
					childElement++;
				}else if(nt == Node.TEXT_NODE){
					serializer.text(static__13(child));
				}else if(nt == Node.CDATA_SECTION_NODE){
					serializer.cdsect(static__13(child));
				}
				 
				
			}
			
			if(childElement > 0){
				static__12(serializer, depth, indent);
			}
			
			
		}
		
		
		serializer.endTag("", tag);
		
	}
	
	private String static__13(Node node){
		
		short nt = node.getNodeType();
		String value = null;
		
		if(nt == Node.TEXT_NODE){
			value = node.getNodeValue();	
			if(value != null){
				value = value.trim();
			}
		}else if(nt == Node.CDATA_SECTION_NODE){
			value = node.getNodeValue();
		}
		
		if(value == null){
			value = "";
		}
		
		return value;
	}
	
	private static List<class__2> static__7(NodeList all, String tag, String attrName, String value){

		List<class__2> result = new ArrayList<class__2>();

		
		for(int i = 0; i < all.getLength(); i++){
			Node node = all.item(i);
			class__2 ele = static__8(node, tag, attrName, value);
			if(ele != null){
				result.add(ele);
			}
		}
		
		
		
		return result;
	}
	
	
	
	private static class__2 static__8(Node node, String tag, String attrName, String value){
		class__2 result = null;
		
		if(node.getNodeType() != Node.ELEMENT_NODE){
			return null;
		}
		
		Element elm = (Element)node;
		
		String foundName = elm.getTagName();				
		if(tag != null && !tag.equals(foundName)){
			return null;
		}			
		
		if(attrName != null && !elm.hasAttribute(attrName)){
			return null;
		}
		
		if(value != null){
			String foundValue = elm.getAttribute(attrName);
			if(!value.equals(foundValue)){
				return null;
			}					
		}					
		
		result = new class__2(elm);
		
		return result;
	}
}
