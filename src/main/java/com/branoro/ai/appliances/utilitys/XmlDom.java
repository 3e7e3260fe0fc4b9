/*
 * Reads an XML file at a disk path into a list of background image entries, one per image element.
 * Each entry is built from the text of that element's first name and first path child. I/O, parse
 * and parser setup errors are printed and leave the returned list empty, because the whole file is
 * parsed before any entry is built.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;

import com.branoro.ai.appliances.fragments.card.bean.BgImageBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlDom {
    public static List<BgImageBean> getRiversFromXml(Context context, String path) {
        List<BgImageBean> rivers = new ArrayList<BgImageBean>();

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = null;
        Document document = null;
        InputStream inputStream = null;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();//取得DocumentBuilder对象
            // 不解析外部实体
            documentBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            inputStream = new FileInputStream(new File(path));//取得xml文件的InputStream对象
            document = documentBuilder.parse(inputStream);
            Element rootElement = document.getDocumentElement();//得到根节点
            // getElementsByTagName matches image elements at any depth under the root, in document
            // order, not only direct children.
            NodeList childNodes = rootElement.getElementsByTagName("image");//获取所有image节点
            for (int i = 0; i < childNodes.getLength(); i++) {
                Element imageElement = (Element) childNodes.item(i);//取出image元素
                // Only the first name and the first path under each image are used, and any
                // further ones are ignored.
                Element nameElement = (Element) imageElement.getElementsByTagName("name").item(0);//取得子节点name
                Element pathElement = (Element) imageElement.getElementsByTagName("path").item(0);
                //使用getFirstChild().getNodeValue()得到文本值
                BgImageBean bgImageBean = new BgImageBean(nameElement.getFirstChild().getNodeValue(), pathElement.getFirstChild().getNodeValue());
                rivers.add(bgImageBean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            // The stream is still null if building the parser or opening the file failed, so it is
            // closed only when it was actually opened.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rivers;

    }
}
