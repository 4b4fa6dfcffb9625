/*
 * Cards go in as a batch; deleteByCardDate takes no argument.
 */
package app.db.dao;

import com.netease.meowcam.model.Card;

import java.util.List;

/**
 * card: the cards of the today page.
 */
public interface CardDao {
    void insert(List<Card> cards);

    void deleteByCardDate();
}
