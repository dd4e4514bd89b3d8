// Stand-in for the Paper API (not the real thing): the meta of a written book.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta extends ItemMeta {
    /**
     * Bukkit's Generation also has COPY_OF_ORIGINAL, COPY_OF_COPY and TATTERED; only ORIGINAL
     * exists here.
     */
    public enum Generation {
        ORIGINAL
    }

    private String title;
    private String author;
    private Generation generation;
    private List<String> pages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setGeneration(Generation generation) {
        this.generation = generation;
    }

    public List<String> getPages() {
        return new ArrayList<>(pages);
    }

    public void setPages(List<String> pages) {
        this.pages = new ArrayList<>(pages);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && title == null && author == null && generation == null && pages.isEmpty();
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }
}
